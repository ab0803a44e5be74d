package interaction

import android.view.Menu
import android.view.MenuItem
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.view.ActionMode
import myplace.adapter.MyPlaceItem
import myplace.adapter.MyPlaceViewHolder
import selection.ItemSelectionListener

/**
 * Starts the selection of saved places from [holder]'s row ([listener], the row that was long
 * pressed): the activity's action bar turns into the selection bar, whose title counts the
 * selected places. Leaving it ends the selection on every row.
 */
fun startActionMode(holder: MyPlaceViewHolder, listener: ItemSelectionListener) {
    val adapter = holder.delegate.actionMode
    val activity = holder.context as AppCompatActivity
    val mode = activity.startSupportActionMode(object : ActionMode.Callback {
        override fun onCreateActionMode(mode: ActionMode, menu: Menu): Boolean = true

        override fun onPrepareActionMode(mode: ActionMode, menu: Menu): Boolean = false

        override fun onActionItemClicked(mode: ActionMode, item: MenuItem): Boolean = false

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
    adapter.updateActionModeTitle()
}
