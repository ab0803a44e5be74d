package app.ui3

/**
 * Marker type of the graph that injects the app's screens; FeatureComponent implements it.
 */
interface UiInjector
