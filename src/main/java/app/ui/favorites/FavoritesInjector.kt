package app.ui.favorites

/**
 * Marker type of the graph that injects the favourite views; TaskComponent implements it.
 */
interface FavoritesInjector
