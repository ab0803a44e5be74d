package no.calvadex.mobile.reise.travel.results;

/**
 * Marker type of the graph that injects the travel results activity; MainComponent implements it.
 */
public interface TravelResultsActivityComponent {

}
