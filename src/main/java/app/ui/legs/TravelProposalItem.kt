package app.ui.legs

import no.calvadex.mobile.reise.model.entur.Leg
import no.calvadex.mobile.reise.model.entur.TravelSearch
import no.calvadex.mobile.reise.model.entur.TripPattern

/**
 * One proposed journey in the travel results: the trip pattern and its legs, the time span as
 * the header ("10:02 – 10:40"), the duration as the sub-header, and the search that found it.
 * Rows compare by full equality.
 */
data class TravelProposalItem(
    val tripPattern: TripPattern,
    val legs: List<Leg?>,
    val header: String,
    val subHeader: String,
    val search: TravelSearch
) : BaseItem()
