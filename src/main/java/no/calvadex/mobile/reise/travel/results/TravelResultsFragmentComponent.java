package no.calvadex.mobile.reise.travel.results;

/**
 * Marker type of the graph that injects the travel results fragment; FeatureComponent implements it.
 */
public interface TravelResultsFragmentComponent {

}
