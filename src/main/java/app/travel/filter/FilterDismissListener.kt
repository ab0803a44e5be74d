package app.travel.filter

import no.calvadex.mobile.reise.model.entur.TransportationType
import ui.divider.ListItem

/**
 * Gets the choices of the travel filter when it closes: the transport types to search with and
 * the extra time (in minutes) to allow for changes. The screens that open the filter show a list
 * of journey rows, [adapterItems], which the filtered search replaces.
 */
interface FilterDismissListener {
    fun onFilterDismiss(transportTypes: Set<TransportationType>, extraTime: Int)

    val adapterItems: List<ListItem>
}
