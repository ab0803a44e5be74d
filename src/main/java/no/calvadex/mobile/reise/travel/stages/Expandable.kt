/*
 * Row data for a collapsible group of intermediate rows sharing line colours.
 */
package no.calvadex.mobile.reise.travel.stages

import lines.LineColours

data class Expandable(
    val intermediates: List<StageItem>,
    val lineColors: LineColours,
    val state: ExpandState,
) : StageItem()
