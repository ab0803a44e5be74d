package handler

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.ticket.list.PurchaseViewHolder

/**
 * What a row of a purchase list does when it is touched: a tap on its summary panel
 * ([onItemClick]), a tap on its month header ([onItemAction]) or a long press
 * ([onItemLongClick]). A list's handler overrides the ones its rows offer; the others do nothing,
 * and a long press is then not consumed.
 */
abstract class PurchaseActionHandler {

    open fun onItemClick(position: Int, view: View, holder: RecyclerView.ViewHolder) {
    }

    open fun onItemAction(position: Int, view: View, holder: PurchaseViewHolder) {
    }

    open fun onItemLongClick(position: Int, view: View, holder: RecyclerView.ViewHolder): Boolean = false
}
