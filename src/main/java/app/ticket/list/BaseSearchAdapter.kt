package app.ticket.list

import kotlinx.coroutines.Dispatchers
import android.content.Context
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.atomic.AtomicReference
import androidx.paging.PagingData
import l2.s0_2
import no.calvadex.mobile.activity.fragment.FragmentType
import androidx.recyclerview.widget.RecyclerView

abstract class BaseSearchAdapter(context: Context, onClickListener: LocationRowListener?, fragment: FragmentType?, filter: String?) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    @JvmField
    var loadRequested: Boolean = false
    @JvmField
    val store: w8.g_2
    @JvmField
    val appContext: Context
    @JvmField
    val onClickListener: LocationRowListener?
    @JvmField
    val filter: String?

    init {
        val diffCallback = SearchItemCallback(0)
        val mainDispatcher = X7.n_2.a
        val workerDispatcher = Dispatchers.Default
        store = w8.g_2(diffCallback, androidx.recyclerview.widget.AdapterListUpdateCallback(this), mainDispatcher, workerDispatcher)
        // c starts at 3, the only value at which requestLoad acts.
        c = 3
        a_3.g()
        o(I2.c_2(this, 1))
        val loadStateListener = s0_2(this)
        // The store's own listener is registered only once and receives the current state right away
        val listenerRef = store.g as AtomicReference<Any?>
        if (listenerRef.get() == null) {
            val storeListener = store.i as h7.b_2
            listenerRef.set(storeListener)
            val presenter = store.e as androidx.paging.PagingDataPresenter
            val loadStates = presenter.d
            (loadStates.b as CopyOnWriteArrayList<Any?>).add(storeListener)
            // The current load state is read once at registration.
            val current = (loadStates.e as V7.n0_2).value as androidx.paging.CombinedLoadStates?
            if (current != null) {
                // Delivers the existing state right away instead of waiting for the next change.
                storeListener.invoke(current)
            }
        }
        (store.h as CopyOnWriteArrayList<Any?>).add(loadStateListener)
        appContext = context
        this.onClickListener = onClickListener
        this.filter = filter
    }

    final override fun getItemCount(): Int {
        // The count comes from the presenter, so it always matches what getItemAt can return.
        return (this.store.e as androidx.paging.PagingDataPresenter).c.e()
    }

    final override fun getItemId(position: Int): Long {
        // Items have no stable ids, and every position reports -1.
        return -1L
    }

    // The lookup flag is raised while the item is read and always lowered afterwards
    fun getItemAt(position: Int): Any? {
        val inGetItem = this.store.d as V7.n0_2
        return try {
            // The compare-and-set is retried until it succeeds, so a concurrent write cannot leave
            // the flag unchanged.
            do {
                val current = inGetItem.value
            } while (!inGetItem.h(current, true))
            (this.store.e as androidx.paging.PagingDataPresenter).b(position)
        } finally {
            // Runs even when the lookup throws, so the flag never stays raised.
            do {
                val current = inGetItem.value
            } while (!inGetItem.h(current, false))
        }
    }

    suspend fun submitItems(items: PagingData<*>) {
        (this.store.f as AtomicInteger).incrementAndGet()
        @Suppress("UNCHECKED_CAST")
        val presenter = this.store.e as androidx.paging.PagingDataPresenter<Any?>
        @Suppress("UNCHECKED_CAST")
        presenter.collectFrom(items as PagingData<Any?>)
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
     * Has [listener] run whenever the shown items change (a new search's results arrived), so the
     * picker can tell an empty result.
     */
    fun addListener(listener: () -> Unit) {
        registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onChanged() = listener()
            override fun onItemRangeInserted(positionStart: Int, itemCount: Int) = listener()
            override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) = listener()
        })
    }

    companion object {
        @JvmStatic
        fun requestLoad(adapter: BaseSearchAdapter) {
            // Only the first call has effect, because loadRequested stays true even if c later
            // returns to 3.
            if (adapter.c == 3 && !adapter.loadRequested) {
                adapter.loadRequested = true
                adapter.c = 1
                adapter.a_3.g()
            }
        }
    }
}
