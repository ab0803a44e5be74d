package app.model.parcel

/**
 * The tick shown on a list item that can be picked: ticked, not ticked, or no tick at all.
 */
enum class CheckState {
    CHECKED,
    UNCHECKED,
    HIDDEN,
}
