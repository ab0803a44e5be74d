package app.ui.favorites

/**
 * Marker type of the graph behind the real-time favourite views; the views cast their generated
 * component to it before taking the app component.
 */
interface FavoritesComponent
