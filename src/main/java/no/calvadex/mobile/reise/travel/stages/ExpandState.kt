package no.calvadex.mobile.reise.travel.stages

/**
 * Whether the intermediate stops of a leg are folded into one row or shown one row each.
 */
enum class ExpandState {
    COLLAPSED,
    EXPANDED,
}
