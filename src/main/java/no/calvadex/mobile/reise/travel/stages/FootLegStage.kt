/*
 * Stage item holding a foot leg, a position item, the travel search and an index. Its toString
 * prints all four fields under the label FootLeg.
 */
package no.calvadex.mobile.reise.travel.stages

import itinerary.StagePosition
import no.calvadex.mobile.reise.model.entur.FootLeg
import no.calvadex.mobile.reise.model.entur.TravelSearch

data class FootLegStage(val leg: FootLeg,
                        val position: StageItem,
                        val travelSearch: TravelSearch,
                        val legPosition: Int) : StageItem() {

    override fun toString(): String =
        "FootLeg(leg=$leg, position=$position, travelSearch=$travelSearch, legPosition=$legPosition)"
}
