package no.calvadex.mobile.reise.travel.valrafen

import no.calvadex.mobile.reise.model.entur.TravelSearch
import ui.divider.ListItem

/**
 * A row of the journey screen for one trip found between its from and to places: the search,
 * carrying the trip's pattern.
 */
data class SearchResultItem(val travelSearch: TravelSearch) : ListItem
