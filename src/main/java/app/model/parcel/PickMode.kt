package app.model.parcel

/**
 * Which purchases a list to pick from shows: the suggested ones, active and still usable, or the
 * history.
 */
enum class PickMode {
    SUGGESTIONS,
    HISTORY,
}
