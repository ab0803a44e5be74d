package interaction

import android.content.ContextWrapper
import android.view.Menu
import android.view.MenuItem
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.view.ActionMode
import myplace.adapter.MyPlaceItem
import myplace.adapter.MyPlaceViewHolder
import no.calvadex.mobile.R
import selection.ItemSelectionListener

/**
 * Starts the selection of saved places from [holder]'s row ([listener], the row that was long
 * pressed): the activity's action bar turns into the selection bar, whose title counts the
 * selected places and whose delete action removes them (the list adapter's
 * [valrafen.myplace.MyPlaceAdapter.removePlaces]). Leaving it ends the selection on every row.
 */
fun startActionMode(holder: MyPlaceViewHolder, listener: ItemSelectionListener) {
    val adapter = holder.delegate.actionMode
    // The row's context may wrap the activity (a Hilt fragment's context).
    var context = holder.context
    while (context !is AppCompatActivity && context is ContextWrapper) context = context.baseContext
    val activity = context as AppCompatActivity
    val mode = activity.startSupportActionMode(object : ActionMode.Callback {
        // The selectable lists' delete menu.
        override fun onCreateActionMode(mode: ActionMode, menu: Menu): Boolean {
            mode.menuInflater.inflate(R.menu.delegating_adapter, menu)
            return true
        }

        override fun onPrepareActionMode(mode: ActionMode, menu: Menu): Boolean = false

        override fun onActionItemClicked(mode: ActionMode, item: MenuItem): Boolean {
            if (item.itemId != R.id.delete) return false
            adapter.removePlaces(adapter.getItemList().filterIsInstance<MyPlaceItem>().filter { it.isSelected }.map { it.myPlace })
            mode.finish()
            return true
        }

        override fun onDestroyActionMode(mode: ActionMode) {
            adapter.items?.forEach { row ->
                (row as? MyPlaceItem)?.let {
                    it.selectable = false
                    it.isSelected = false
                }
            }
            adapter.notifyDataSetChanged()
        }
    }) ?: return
    adapter.actionMode = mode
    // The row's listeners may hold an older, equal copy of its item (a reload that changed nothing
    // rebinds no row): the list's own item is selected too, and the rows are bound to the list's
    // items again.
    (adapter.items?.getOrNull(holder.adapterPosition) as? MyPlaceItem)?.apply {
        isSelected = true
        selectable = true
    }
    adapter.notifyDataSetChanged()
    adapter.updateActionModeTitle()
}
