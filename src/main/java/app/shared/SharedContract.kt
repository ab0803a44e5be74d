package app.shared

/**
 * Marker that the application class, DataApplication, implements; it declares nothing.
 */
interface SharedContract
