/*
 * Starts selection mode from a long press on a row's header, showing a hint toast and marking the
 * item selected and selectable.
 */
package myplace.adapter

import no.calvadex.mobile.R
import android.view.View
import interaction.isAccessibilityEnabled
import interaction.startActionMode
import viewutils.showToast

class MyPlaceHeaderLongClickListener(
    private val holder: MyPlaceViewHolder,
    private val delegate: MyPlaceAdapterDelegate,
    private val item: MyPlaceItem,
) : View.OnLongClickListener {
    /**
     * Under accessibility it returns false, leaving the press unconsumed. Otherwise the flags are
     * set before startActionMode, and returning true consumes the press.
     */
    override fun onLongClick(v: View?): Boolean =
        if (holder.context.isAccessibilityEnabled()) {
            false
        } else {
            val message = holder.context.getString(R.string.accessibility_select_item_hint)
            holder.context.showToast(message, delegate.traceId)
            item.isSelected = true
            item.selectable = true
            startActionMode(holder, holder)
            true
        }
}
