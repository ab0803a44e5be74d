/*
 * Passes a long click and the holder's adapter position to onItemLongClick and returns its
 * consumed flag, whatever the index.
 */
package app.ticket.list

import android.view.View

class ItemLongClickListener(
  val holder: PurchaseViewHolder,
  val index: Int
) : View.OnLongClickListener {

	override fun onLongClick(view: View): Boolean {
		return when (index) {
			0 -> with (holder) { listener.onItemLongClick(d(), view, this) }
			else -> with (holder) { listener.onItemLongClick(d(), view, this) }
		}
	}

}
