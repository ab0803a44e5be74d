/*
 * One-shot LiveData observer for the purchase list. On the first value it unregisters itself, then
 * passes the tickets to the fragment together with the flags of the UpdateListRequest held in
 * requestHolder.
 */
package no.calvadex.mobile.activity.fragment

import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import flags.FeatureFlagRunnable
import app.annotations2.LazyFactory
import app.ticket2.TicketDetails

class ListPurchasesObserver(
    private val liveData: LiveData<Any?>,
    private val fragment: ListPurchasesFragment,
    private val requestHolder: FeatureFlagRunnable) : Observer<Any?> {

    override fun onChanged(list: Any?) {
        // Only the List type is checked here; the element types are not.
        @Suppress("UNCHECKED_CAST")
        list as List<TicketDetails>
        liveData.removeObserver(this)
        val request = requestHolder.value as UpdateListRequest
        val completeRedraw = request.completeRedraw
        val r = LazyFactory(requestHolder, 25)
        fragment.onListObserverUpdate(list, completeRedraw, request.startRegularUpdates) { r() }
    }
}
