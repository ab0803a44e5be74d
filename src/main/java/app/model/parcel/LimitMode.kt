package app.model.parcel

/**
 * Which way to look from a wanted time for the nearest time a product may start: back or ahead.
 */
enum class LimitMode {
    BEFORE,
    AFTER,
}
