package app.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate as LibraryAdapterDelegate

/**
 * One kind of row of a [app.ui.delegate.DelegateAdapter]: the adapter-delegates manager asks it
 * whether a row is its own, and has it make and bind the row's view holder. Subclasses take the
 * position first and get the list's RecyclerView as parent; this base turns the library's calls
 * into those.
 */
abstract class AdapterDelegate : LibraryAdapterDelegate<List<Any?>?>() {

    /** Whether the row at [position] of [items] (the adapter's item list) is one this delegate shows. */
    open fun isForViewType(position: Int, items: Any): Boolean = isForViewType(position, items as List<*>)

    /** Whether the row at [position] of [items] is one this delegate shows. */
    open fun isForViewType(position: Int, items: List<*>): Boolean = isForViewType(position, items as Any)

    /** A new view holder for one of this delegate's rows, to be added to [parent]. */
    abstract fun createViewHolder(parent: RecyclerView): RecyclerView.ViewHolder

    /**
     * Shows the row at [position] of [items] in [holder]; [payloads] holds the partial changes to
     * apply, empty for a full bind.
     */
    abstract fun bindViewHolder(items: List<*>, position: Int, holder: RecyclerView.ViewHolder, payloads: List<Any>)

    override fun isForViewType(items: List<Any?>, position: Int): Boolean = isForViewType(position, items as Any)

    // The adapter's rows live in a RecyclerView, the only parent the manager hands on.
    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder = createViewHolder(parent as RecyclerView)

    override fun onBindViewHolder(
        items: List<Any?>,
        position: Int,
        holder: RecyclerView.ViewHolder,
        payloads: MutableList<Any>,
    ) {
        bindViewHolder(items, position, holder, payloads)
    }
}
