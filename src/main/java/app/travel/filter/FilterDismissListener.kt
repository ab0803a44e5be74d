package app.travel.filter

import no.calvadex.mobile.reise.model.entur.TransportationType

/**
 * Gets the choices of the travel filter when it closes: the transport types to search with and
 * the extra time (in minutes) to allow for changes.
 */
interface FilterDismissListener {
    fun onFilterDismiss(transportTypes: Set<TransportationType>, extraTime: Int)
}
