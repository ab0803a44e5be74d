package app.ticket.list

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.model.parcel.CheckState
import app.model.parcel.DateTimeUtils
import app.ticket2.PickupCodeWrapper
import app.ticket2.TicketWrapper
import app.ui2.AppLog
import no.calvadex.mobile.activity.fragment.PurchaseSelectionListener
import no.calvadex.mobile.exception.MissingProductTemplateException
import viewmodels.TripHolderViewModel

/**
 * Adapter listing purchases, with a month header above the first purchase of each month.
 */
class PurchaseListAdapter(
	val viewModel: TripHolderViewModel,
	listener: PurchaseSelectionListener
) : TimestampedRowHolder(listener) {

	/**
	 * View holder type resolution of given item.
	 *
	 * @param position Adapter position.
	 * @return [ItemViewType.ordinal].
	 */
	override fun getItemViewType(position: Int) = with (getItem(position)) { when (this) {
		is TicketWrapper -> 0 // DEFAULT_TYPE
		is PickupCodeWrapper -> 1
		// Null rows get type 2; onBindViewHolder binds nothing for them.
		null -> 2
		else -> throw IllegalArgumentException("Failed to getItemViewType at pos $position. Item count ${getItemCount()}}. Purchase $this")
	} }

	/**
	 * Central binding interface to derive the viewholder's appearance from the given content.
	 *
	 * @param holder View holder to bind.
	 * @param position Adapter position.
	 */
	override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
		// Rows with no item keep whatever the recycled holder showed before.
		if (holder is PurchaseViewHolder) { getItem(position)?.let { item ->

			// the month header shows when the previous purchase is missing or from another month

			val flag = run {
				// Position 0 and an out-of-range previous index both count as no previous
				// purchase.
				val previous = if (position - 1 >= 0) try { getItem(position - 1) } catch (e: IndexOutOfBoundsException) { null } else null
				// Without a previous purchase, the header always shows.
				if (previous != null) {
					val current = DateTimeUtils.toLocalDateTime(item.timestamp)
					val previousTime = DateTimeUtils.toLocalDateTime(previous.timestamp)
					// Year is compared too, so one month in two years still starts a new header.
					current.year != previousTime.year || current.month != previousTime.month
				} else true
			}

			// selection indicators of the purchase and of its month header

			val selection = if (item != null)
				// Indicators show only in action mode; outside it both stay hidden.
				if (viewModel.hasActionMode())
					{ if (item in viewModel.favorites) CheckState.CHECKED else CheckState.UNCHECKED }
				else
					CheckState.HIDDEN
			else
				CheckState.HIDDEN

			// The month indicator stays hidden whenever the row's own indicator is hidden.
			var monthSelection = CheckState.HIDDEN
			if (item != null && selection != monthSelection)
				// Month selection is keyed by the formatted date of the purchase and looked up in
				// history.
				monthSelection = DateTimeUtils.formatDate(DateTimeUtils.toLocalDateTime(item.timestamp)).let {
					if (it in viewModel.history)
						CheckState.CHECKED
					else
						CheckState.UNCHECKED
				}

		// A missing product template logs a warning and leaves the row partly bound instead of
		// crashing the list.
		try { when (item) {
			is TicketWrapper ->       (holder as PurchaseViewHolder).w(item, now, flag, selection, monthSelection)
			is PickupCodeWrapper -> { (holder as PurchaseViewHolder).v(item, now, flag, selection, monthSelection) }
		} } catch (e: MissingProductTemplateException) { AppLog.logWarnThrowable("g8.j", "Missing product template", e, true) }

		}
	} }

	/**
	 * Initiates construction of the viewholder's root view.
	 *
	 * @param parent Host of the viewholder.
	 * @param viewType View holder type as per [getItemViewType].
	 * @return Requested instance.
	 */
	override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder { val handler = actionHandler
		// The view type must be a valid ordinal of ItemViewType, or the array lookup throws.
		return when (ItemViewType.values()[viewType]) {

			ItemViewType.DEFAULT_TYPE -> LayoutInflater.from(parent.context).inflate(2131558569, parent, false).let { PurchaseViewHolder(it, handler) }
			ItemViewType.PICKUP_CODE_TYPE -> LayoutInflater.from(parent.context).inflate(2131558560, parent, false).let { PurchaseViewHolder(it, handler) }
			// Null rows inflate the ticket layout so the holder still finds every view it needs.
			ItemViewType.NULL -> LayoutInflater.from(parent.context).inflate(2131558569, parent, false).let { PurchaseViewHolder(it, handler) }

		}
	}

	/**
	 * Listener wrapper.
	 */
	val actionHandler = ItemActionHandler(this, listener, 0)

	/**
	 * DEFAULT_TYPE matches the value getItemViewType returns for tickets.
	 */
	companion object {

		/**
		 * Type codes.
		 */
		const val DEFAULT_TYPE: Int = 0

	}

}
