/*
 * Stage item that carries only a travel search.
 */
package no.calvadex.mobile.reise.travel.stages

import no.calvadex.mobile.reise.model.entur.TravelSearch

data class ShowInMapButton(val travelSearch: TravelSearch) : StageItem()
