package selection

import android.content.Context
import androidx.appcompat.view.ActionMode
import androidx.recyclerview.widget.RecyclerView
import no.calvadex.mobile.reise.model.entur.MyPlace

/**
 * A list adapter whose rows can be picked and deleted in an action mode. [items] holds the rows;
 * [onItemsRemoved] receives the saved places of the rows deleted there.
 */
abstract class SelectableListAdapter(
    @JvmField val context: Context,
    @JvmField val onItemsRemoved: (List<MyPlace>) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /** The rows shown now; a new list is followed by its differences to the old one. */
    var items: List<Any?> = emptyList()

    /** The rows, under the name the list's background diff step writes them by. */
    var k: List<Any?>
        get() = items
        set(value) {
            items = value
        }

    /** The action mode while it runs, kept so the adapter can finish it. */
    @JvmField
    var actionMode: ActionMode? = null

    /** Whether the rows are shown for picking. */
    @JvmField
    var selectionMode: Boolean = false

    override fun getItemCount(): Int = items.size
}
