package app.travel.adapter

import app.ui.legs.TravelProposalItem
import ui.divider.ListItem

/**
 * The last row of the travel results, the progress bar shown while later trips load (drawn by
 * [ResultsAdapterDelegate] type 0). It is also the order the results are sorted in: the rows that
 * are no trip proposal come first, in the order they had, and the proposals follow by start time.
 */
class TravelItem : ListItem, Comparator<Any?> {

    override fun compare(first: Any?, second: Any?): Int {
        val firstStart = (first as? TravelProposalItem)?.tripPattern?.startTime
        val secondStart = (second as? TravelProposalItem)?.tripPattern?.startTime
        return when {
            firstStart == null && secondStart == null -> 0
            firstStart == null -> -1
            secondStart == null -> 1
            else -> firstStart.compareTo(secondStart)
        }
    }
}
