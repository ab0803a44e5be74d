/*
 * Routes a result value into PickLocationFragment by kind. Kind 0 treats the value as an
 * auto-detected zone, and any other kind treats it as a search string that triggers one stop
 * request per service ID.
 */
package no.calvadex.mobile.activity.fragment

import app.location.model.AutoDetectedLocation

class PickLocationResultHandler(
    private val fragment: PickLocationFragment,
    private val kind: Int
) : (Any?) -> Unit {
    override fun invoke(data: Any?) {
        when (kind) {
            0 -> fragment.onAutodetectZoneResult(data as AutoDetectedLocation)
            else -> {
                // A null result becomes an empty search string, which is still sent for every
                // service ID.
                fragment.searchString = data as String? ?: ""
                for (serviceId in fragment.productOwnerIds) {
                    val req = fragment.createStopRequest(
                        serviceId, fragment.searchString, fragment.timeOfFixMs)
                    fragment.locationViewModel.setRequest(req, false)
                }
            }
        }
    }
}
