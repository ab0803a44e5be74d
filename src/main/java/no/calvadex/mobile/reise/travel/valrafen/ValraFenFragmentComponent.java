package no.calvadex.mobile.reise.travel.valrafen;

/**
 * Marker type of the graph that injects the ValraFen fragment; FeatureComponent implements it.
 */
public interface ValraFenFragmentComponent {

}
