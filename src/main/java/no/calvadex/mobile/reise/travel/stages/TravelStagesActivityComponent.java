package no.calvadex.mobile.reise.travel.stages;

/**
 * Marker type of the graph that injects the travel stages activity; MainComponent implements it.
 */
public interface TravelStagesActivityComponent {

}
