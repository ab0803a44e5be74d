/*
 * Binds one purchase row: a ticket or pickup code summary panel, plus an optional month header
 * with its own selection tick. The adapter calls w for tickets or v for pickup codes. It passes
 * the display time, whether to show the header, and two CheckStates, one for the panel and one for
 * the header. Each bind looks up its child views and throws NullPointerException naming the first
 * missing resource. It then attaches fresh click listeners that report bindingAdapterPosition
 * through d() to the shared handler.
 */
package app.ticket.list

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.model.parcel.CheckState
import app.model.parcel.DateTimeUtils
import app.ticket2.PickupCodeWrapper
import app.ticket2.TicketDetails
import app.ticket2.TicketWrapper
import handler.PurchaseActionHandler
import no.calvadex.mobile.view.module.PickupCodeSummaryPanel
import no.calvadex.mobile.view.module.TicketSummaryPanel
import androidx.recyclerview.widget.RecyclerView
import java.time.format.TextStyle
import java.util.Locale

/**
 * Viewholder for a purchased ticket or pickup code, comprising:
 *
 * -  a month header (visible above the first purchase of a month) with a selection indicator,
 *
 * -  the summary panel (of
 *   - either [TicketSummaryPanel],
 *   - or [PickupCodeSummaryPanel]).
 */
class PurchaseViewHolder(
  itemView: View,
  onPurchaseClickListener: ItemActionHandler
) : RecyclerView.ViewHolder(itemView) {

	/**
	 * (Master) view.
	 */
	val itemView = itemView

	/**
	 * Listener wrapper.
	 */
	val listener: PurchaseActionHandler = onPurchaseClickListener

	/**
	 * The holder's position in its adapter; the click listeners hand it on with each click.
	 */
	fun d(): Int = bindingAdapterPosition

	/**
	 * Shows the month header of [purchase] when [showdate] is set, with its indicator per [flag].
	 */
	fun bindDateStamp(
		dateLabel: TextView,
		dateStamp: FrameLayout,
		tick: ImageView,
		purchase: TicketDetails,
		showdate: Boolean,
		flag: CheckState
	) {

		// When showdate is false the whole header is hidden, so a recycled holder that showed a
		// header loses it.
		if (showdate) {

			val selectedDate = DateTimeUtils.toLocalDateTime(purchase.timestamp)
			// The label is the full month name in the default locale, a space, then the year.
			val textDate = "" + selectedDate.month.getDisplayName(TextStyle.FULL, Locale.getDefault()) + " " + selectedDate.year
			dateLabel.text = textDate

			dateStamp.visibility = View.VISIBLE
			// Index 2 sends header taps to onItemAction rather than onItemClick; each bind
			// replaces the previous listener.
			dateStamp.setOnClickListener(ItemClickListener(this, 2))

			// CHECKED and UNCHECKED each show their own drawable with the tick visible; any other
			// state hides the tick.
			when (flag) {

				CheckState.CHECKED   -> { tick.setImageDrawable(androidx.core.content.ContextCompat.getDrawable(itemView.context, 2131231034)); tick.visibility = View.VISIBLE }
				CheckState.UNCHECKED -> { tick.setImageDrawable(androidx.core.content.ContextCompat.getDrawable(itemView.context, 2131231035)); tick.visibility = View.VISIBLE }
				else                 -> { tick.visibility = View.GONE }

			}

		}
		else { dateStamp.visibility = View.GONE }

	}

	/**
	 * Configures this viewholder for pickup code.
	 */
	fun v(
		pcw: PickupCodeWrapper, now: Long, showdate: Boolean,
		flag: CheckState, indicator: CheckState
	) {

		// The required children are looked up in order; the first missing one throws
		// NullPointerException with its resource name, before anything is bound.
		val dateStamp: FrameLayout? = androidx.viewbinding.ViewBindings.findChildViewById(itemView, 2131362233)
		if (dateStamp != null) {

			val dateLabel: TextView? = androidx.viewbinding.ViewBindings.findChildViewById(itemView, 2131362242)
			if (dateLabel != null) {

				val tick: ImageView? = androidx.viewbinding.ViewBindings.findChildViewById(itemView, 2131362255)
				if (tick != null) {

					val summary: PickupCodeSummaryPanel? = androidx.viewbinding.ViewBindings.findChildViewById(itemView, 2131362607)
					if (summary != null) {

						// the item layout's root is a LinearLayout
						itemView as LinearLayout
						// The panel takes flag, the purchase's own selection, while the header
						// below takes indicator, the selection of its month.
						summary.bind(pcw, now)
						summary.visibility = View.VISIBLE
						summary.setChecked(flag)
						// Index 0 for pickup codes and 1 for tickets both lead to onItemClick;
						// long clicks go to onItemLongClick.
						summary.setOnClickListener(ItemClickListener(this, 0))
						summary.setOnLongClickListener(ItemLongClickListener(this, 0))
						bindDateStamp(dateLabel, dateStamp, tick, pcw, showdate, indicator)
						return

					}
					else { throw NullPointerException("Missing required view with ID: " + itemView.resources.getResourceName(2131362607)) }

				}
				else { throw NullPointerException("Missing required view with ID: " + itemView.resources.getResourceName(2131362255)) }

			}
			else { throw NullPointerException("Missing required view with ID: " + itemView.resources.getResourceName(2131362242)) }

		}
		else { throw NullPointerException("Missing required view with ID: " + itemView.resources.getResourceName(2131362233)) }

	}

	/**
	 * Configures this viewholder for actual ticket.
	 */
	fun w(
		tw: TicketWrapper, now: Long, showdate: Boolean,
		flag: CheckState, indicator: CheckState
	) {

		// Views are looked up in the same order as in v, but the summary is a TicketSummaryPanel
		// under a different id.
		val dateStamp: FrameLayout? = androidx.viewbinding.ViewBindings.findChildViewById(itemView, 2131362233)
		if (dateStamp != null) {

			val dateLabel: TextView? = androidx.viewbinding.ViewBindings.findChildViewById(itemView, 2131362242)
			if (dateLabel != null) {

				val tick: ImageView? = androidx.viewbinding.ViewBindings.findChildViewById(itemView, 2131362255)
				if (tick != null) {

					val summary: TicketSummaryPanel? = androidx.viewbinding.ViewBindings.findChildViewById(itemView, 2131362893)
					if (summary != null) {

						// the item layout's root is a LinearLayout
						itemView as LinearLayout
						summary.bindTicket(tw, now, false)
						summary.visibility = View.VISIBLE
						summary.setChecked(flag)
						// Index 1 marks a ticket row; like index 0 it reaches onItemClick, where
						// ItemActionHandler picks the panel by the item's type rather than by this
						// index.
						summary.setOnClickListener(ItemClickListener(this, 1))
						summary.setOnLongClickListener(ItemLongClickListener(this, 1))
						bindDateStamp(dateLabel, dateStamp, tick, tw, showdate, indicator)
						return

					}
					else { throw NullPointerException("Missing required view with ID: " + itemView.resources.getResourceName(2131362893)) }

				}
				else { throw NullPointerException("Missing required view with ID: " + itemView.resources.getResourceName(2131362255)) }

			}
			else { throw NullPointerException("Missing required view with ID: " + itemView.resources.getResourceName(2131362242)) }

		}
		else { throw NullPointerException("Missing required view with ID: " + itemView.resources.getResourceName(2131362233)) }

	}

}
