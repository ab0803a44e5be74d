package app.ui3

/**
 * Marker type of the graph that builds the app's screens' parts; FeatureComponent implements it.
 */
interface UiComponent
