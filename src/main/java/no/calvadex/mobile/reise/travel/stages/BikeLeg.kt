/*
 * Row data for a bicycle leg, kept with the search it belongs to.
 */
package no.calvadex.mobile.reise.travel.stages

import no.calvadex.mobile.reise.model.entur.BicycleLeg
import no.calvadex.mobile.reise.model.entur.TravelSearch

data class BikeLeg(
    val leg: BicycleLeg,
    val travelSearch: TravelSearch,
) : StageItem()
