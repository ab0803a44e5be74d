/*
 * Updates the purchase list's header, telling it whether the list is empty, and its bottom views,
 * optionally queues a list update after 15000 ms, then calls onUpdateComplete.
 */
package no.calvadex.mobile.activity.fragment

class ListPurchasesUpdateAction(private val fragment: ListPurchasesFragment, private val purchases: List<*>, private val performUpdate: Boolean, private val onUpdateComplete: () -> Unit) : Function0<Unit> {
    override fun invoke() {
        (purchases.isEmpty()).let {
            fragment.updateHeaderViews(it)
            fragment.updateBottomViews()
            if (performUpdate) {
                fragment.requestListUpdate(UpdateListRequest(delayMs = 15000L))
            }
            onUpdateComplete()
        }
    }
}
