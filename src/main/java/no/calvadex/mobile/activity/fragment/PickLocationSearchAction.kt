/*
 * Decides what the picker shows for the current query. A non-empty query with an empty adapter
 * leads to a suggestion or the filter notice, and every other case, including a null adapter,
 * hides the not-found views.
 */
package no.calvadex.mobile.activity.fragment

// mode 0 searches the stop list, any other mode the zone list
class PickLocationSearchAction(private val fragment: PickLocationFragment, private val query: String, private val mode: Int) : Function0<Unit> {
    override fun invoke() {
        if (mode == 0) {
            // Only stop mode hides the offline page before checking.
            fragment.offlinePageController.hideAll()
            val adapter = fragment.stopAdapter
            if (adapter != null && adapter.size() == 0 && query.isNotEmpty()) {
                // The filter notice replaces a suggestion only when zones are set and the filter
                // type is not NO_FILTER.
                if (fragment.pickLocationFilterRequest.zones != null && fragment.pickLocationFilterRequest.filterType != FilterType.NO_FILTER) {
                    fragment.binding.filterNotice.show()
                } else {
                    fragment.runSuggestion(query)
                }
            } else {
                fragment.hideLocationNotFoundViews()
            }
        } else {
            val adapter = fragment.zoneAdapter
            if (adapter != null && adapter.size() == 0 && query.isNotEmpty()) {
                fragment.runSuggestion(query)
            } else {
                fragment.hideLocationNotFoundViews()
            }
        }
    }
}
