/*
 * Tells DiffUtil whether two list entries are the same item and whether their contents changed.
 * The value of kind decides which model type both entries are cast to, and an entry of another
 * type throws ClassCastException.
 */
package app.ticket.list

import app.location.model.AbstractPickedLocation
import app.location.model.StopItem
import app.location.model.ZoneItem
import app.model.parcel.RealtimeDeparture
import app.ticket2.RealtimeFavorite
import app.ticket2.TicketDetails
import androidx.recyclerview.widget.DiffUtil

/**
 * Compares two list items of the item type selected by [kind].
 */
class ItemDiffCallback(
  val kind: Int
) : DiffUtil.ItemCallback<Any>() {

	/**
	 * For the default kind, equal favorites still count as changed when situationSubscription or
	 * loadingDepartures differ, so those rows rebind.
	 */
	override fun areContentsTheSame(old: Any, new: Any) = when (kind) {
		0 -> (old as AbstractPickedLocation) == (new as AbstractPickedLocation)
		1 -> (old as TicketDetails) == (new as TicketDetails)
		2 -> (old as RealtimeDeparture) == (new as RealtimeDeparture)
		else -> (
			(old as RealtimeFavorite) == (new as RealtimeFavorite) &&
			old.situationSubscription == new.situationSubscription &&
			old.loadingDepartures == new.loadingDepartures
		)
	}

	override fun areItemsTheSame(old: Any, new: Any) = when (kind) {
		// A stop and a zone are never the same item, even when their ids are equal.
		0 -> (old as AbstractPickedLocation).let { oldItem ->
			(new as AbstractPickedLocation).let { newItem ->
				when {
					(oldItem is StopItem) && (newItem is StopItem) -> oldItem.stop.id == newItem.stop.id
					(oldItem is ZoneItem) && (newItem is ZoneItem) -> oldItem.zone.id == newItem.zone.id
					else -> false
				}
			}
		}
		// Tickets match on class, order id and style code; changes to other fields are left to
		// areContentsTheSame.
		1 -> (
			(old as TicketDetails).javaClass == (new as TicketDetails).javaClass &&
			old.order.id == new.order.id &&
			old.style.code == new.style.code
		)
		2 -> (old as RealtimeDeparture).aimedDepartureTime == (new as RealtimeDeparture).aimedDepartureTime
		else -> (old as RealtimeFavorite) == (new as RealtimeFavorite)
	}

}
