/*
 * Row data for the ticket button: the transit legs, end places and start time.
 */
package no.calvadex.mobile.reise.travel.stages

import java.time.ZonedDateTime
import no.calvadex.mobile.reise.model.entur.Leg
import no.calvadex.mobile.reise.model.entur.Place

data class BuyTicketButton(
    val legs: List<Leg>,
    val fromPlace: Place?,
    val toPlace: Place?,
    val startTime: ZonedDateTime?,
) : StageItem()
