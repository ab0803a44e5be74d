/*
 * Handles taps on a saved-place row. Two public constructors fix the mode from argument order. In
 * selection mode a tap toggles the item. Otherwise a proposal tap goes to the delegate's onSelect
 * and a header tap to onListener, after a hint toast.
 */
package myplace.adapter

import no.calvadex.mobile.R
import android.view.View
import viewutils.showToast

/**
 * Handles clicks on the header button and the proposal view of [MyPlaceViewHolder].
 **/
class MyPlaceClickListener private constructor(
    // 0 for the proposal view, 1 for the header button
    private val mode: Int,
    private val holder: MyPlaceViewHolder,
    private val delegate: MyPlaceAdapterDelegate,
    private val item: MyPlaceItem,
) : View.OnClickListener {
    /**
     * Holder first: mode 1, header button.
     */
    constructor(holder: MyPlaceViewHolder, delegate: MyPlaceAdapterDelegate, item: MyPlaceItem) : this(
        1,
        holder,
        delegate,
        item,
    )

    /**
     * Item first: mode 0, proposal view.
     */
    constructor(item: MyPlaceItem, delegate: MyPlaceAdapterDelegate, holder: MyPlaceViewHolder) : this(
        0,
        holder,
        delegate,
        item,
    )

    override fun onClick(v: View?) {
        // Every header tap shows the selection hint toast before either branch.
        if (mode == 0) {
            if (!item.selectable) {
                delegate.onSelect(holder)
            } else {
                holder.toggleSelection(item)
            }
        } else {
            val message = holder.context.getString(R.string.accessibility_select_item_hint)
            holder.context.showToast(message, delegate.traceId)

            if (!item.selectable) {
                delegate.onListener(holder)
            } else {
                holder.toggleSelection(item)
            }
        }
    }
}
