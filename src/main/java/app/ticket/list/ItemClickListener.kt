/*
 * Forwards a click to the holder's listener with its current adapter position: index 0 or 1 calls
 * onItemClick, any other index calls onItemAction.
 */
package app.ticket.list

import android.view.View

class ItemClickListener(
  val holder: PurchaseViewHolder,
  val index: Int
) : View.OnClickListener {

	override fun onClick(view: View) {
		when (index) {
			0, 1 -> with (holder) { listener.onItemClick(d(), view, this) }
			else -> with (holder) { listener.onItemAction(d(), view, this) }
		}
	}

}
