package no.calvadex.mobile.reise.travel.stages

import lines.LineColours

/**
 * Intermediates are shown as rows only in the expanded state.
 */
data class Expandable(
    val intermediates: List<TravelStage>,
    val lineColors: LineColours,
    val state: DisplayState,
) : TravelStage()
