package app.ui.favorites

/**
 * Marker type of the graph that holds the favourites' dependencies; TaskComponent implements it.
 */
interface FavoritesHolder
