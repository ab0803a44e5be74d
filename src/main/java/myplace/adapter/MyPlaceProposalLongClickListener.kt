/*
 * Starts selection mode from a long press on a row's proposal, marking its item selected.
 */
package myplace.adapter

import android.view.View
import interaction.isAccessibilityEnabled
import interaction.startActionMode

/**
 * Handles long clicks on the proposal view of [MyPlaceViewHolder].
 **/
class MyPlaceProposalLongClickListener(
    private val holder: MyPlaceViewHolder,
    private val item: MyPlaceItem,
) : View.OnLongClickListener {
    /**
     * As the header version, but with no toast. Returning false under accessibility leaves the
     * press unconsumed.
     */
    override fun onLongClick(v: View?): Boolean =
        if (holder.context.isAccessibilityEnabled()) {
            false
        } else {
            item.isSelected = true
            item.selectable = true
            startActionMode(holder, holder)
            true
        }
}
