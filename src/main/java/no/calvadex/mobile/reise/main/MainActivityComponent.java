package no.calvadex.mobile.reise.main;

/**
 * Marker type of the graph that injects the main activity; MainComponent implements it.
 */
public interface MainActivityComponent {

}
