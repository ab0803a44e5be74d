package app.ui.favorites

/**
 * Marker type of the graph behind the nearby real-time view; the view casts its generated
 * component to it before taking the app component.
 */
interface NearbyComponent
