package no.calvadex.mobile.reise.travel.stages;

/**
 * Marker type of the graph that injects the travel stages fragment; FeatureComponent implements it.
 */
public interface TravelStagesFragmentComponent {

}
