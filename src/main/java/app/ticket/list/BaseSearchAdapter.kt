package app.ticket.list

import kotlinx.coroutines.Dispatchers
import android.content.Context
import androidx.paging.AsyncPagingDataDiffer
import androidx.paging.PagingData
import l2.s0_2
import no.calvadex.mobile.activity.fragment.FragmentType
import androidx.recyclerview.widget.RecyclerView
import app.ticket.list.ItemDiffCallback as SearchItemCallback

abstract class BaseSearchAdapter(context: Context, onClickListener: LocationRowListener?, fragment: FragmentType?, filter: String?) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    @JvmField
    var loadRequested: Boolean = false
    @JvmField
    val store: AsyncPagingDataDiffer<Any>
    @JvmField
    val appContext: Context
    @JvmField
    val onClickListener: LocationRowListener?
    @JvmField
    val filter: String?

    init {
        val diffCallback = SearchItemCallback(0)
        val mainDispatcher = Dispatchers.Main
        val workerDispatcher = Dispatchers.Default
        store = AsyncPagingDataDiffer(diffCallback, androidx.recyclerview.widget.AdapterListUpdateCallback(this), mainDispatcher, workerDispatcher)
        // The policy starts at PREVENT, the only value at which requestLoad acts.
        stateRestorationPolicy = StateRestorationPolicy.PREVENT
        // The first rows to come in let the state restoration go ahead as well.
        registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
                requestLoad(this@BaseSearchAdapter)
                unregisterAdapterDataObserver(this)
                super.onItemRangeInserted(positionStart, itemCount)
            }
        })
        val loadStateListener = s0_2(this)
        // The listener hears the current load state right away, then every change.
        store.addLoadStateListener(loadStateListener)
        appContext = context
        this.onClickListener = onClickListener
        this.filter = filter
    }

    final override fun getItemCount(): Int {
        // The count comes from the presenter, so it always matches what getItemAt can return.
        return store.itemCount
    }

    final override fun getItemId(position: Int): Long {
        // Items have no stable ids, and every position reports -1.
        return -1L
    }

    // Reading an item near the loaded edge makes the store load the next page.
    fun getItemAt(position: Int): Any? = store.getItem(position)

    suspend fun submitItems(items: PagingData<*>) {
        @Suppress("UNCHECKED_CAST")
        store.submitData(items as PagingData<Any>)
    }

    /** Shows [items], a page of search results (see [submitItems]), under the location picker's name. */
    suspend fun updateItems(items: PagingData<*>) = submitItems(items)

    /** The same as [submitItems], under the name the stop loading uses. */
    suspend fun submitList(items: PagingData<*>) = submitItems(items)

    /** The item at [position] (see [getItemAt]), under the name the location picker reads it by. */
    fun getItem(position: Int): Any? = getItemAt(position)

    /** The number of items shown, under the name the location picker's search reads. */
    fun size(): Int = itemCount

    /**
     * Has [listener] run whenever a search's results are shown, an empty result too (the store's
     * pages-updated listener), so the picker can tell an empty result.
     */
    fun addListener(listener: () -> Unit) = store.addOnPagesUpdatedListener(listener)

    companion object {
        @JvmStatic
        fun requestLoad(adapter: BaseSearchAdapter) {
            // Only the first call has effect, because loadRequested stays true even if c later
            // returns to 3.
            if (adapter.stateRestorationPolicy == StateRestorationPolicy.PREVENT && !adapter.loadRequested) {
                adapter.loadRequested = true
                adapter.stateRestorationPolicy = StateRestorationPolicy.ALLOW
            }
        }
    }
}
