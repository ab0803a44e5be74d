package recycler

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/**
 * A RecyclerView adapter whose subclasses make their holders for the RecyclerView itself. The
 * RecyclerView is always the parent it hands to [onCreateViewHolder], so the cast below holds.
 */
abstract class ItemAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Where item changes are announced; the adapter's own notify calls reach its observers, so
     * this is the adapter itself.
     */
    val dataObservable: ItemAdapter
        get() = this

    abstract fun onCreateViewHolder(parent: RecyclerView, viewType: Int): RecyclerView.ViewHolder

    final override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        onCreateViewHolder(parent as RecyclerView, viewType)
}
