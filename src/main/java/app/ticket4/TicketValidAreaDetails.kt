package app.ticket4

import app.location.model.StopName
import android.os.Parcel
import android.os.Parcelable
import app.zones.ZoneType

/**
 * locations must not be empty: first() and last() throw on an empty list.
 */
data class TicketValidAreaDetails(
	val zoneType: ZoneType,
	val locations: List<StopName>,
	val isAdjacentZones: Boolean,
	var isValidAllZones: Boolean,
	var numberOfZones: Int,
	val validArea: String,
)
: Parcelable {
	/** Whether the ticket is valid in all zones, so that no additional ticket can add to it. */
	val isAdditionalAllowed: Boolean
		get() = isValidAllZones

	/** [isAdditionalAllowed] under the name the change-ticket sheet reads it by. */
	val discounted: Boolean
		get() = isAdditionalAllowed

	/** [numberOfZones] under the name the purchase's zone summary uses. */
	var zoneCount: Int
		get() = numberOfZones
		set(value) { numberOfZones = value }

	/** [isValidAllZones] under the name the purchase flow checks for an all-zones search. */
	val isAllZones: Boolean
		get() = isValidAllZones

	/** [isValidAllZones] under the name the purchase's zone summary uses. */
	var coversAllZones: Boolean
		get() = isValidAllZones
		set(value) { isValidAllZones = value }

	// The area's ends and the zone between them, as an order sends them: each a stop or a zone.

	val from: StopName
		get() = firstLocation

	val to: StopName
		get() = lastLocation

	val via: StopName?
		get() = middleLocation

	/** [isValidAllZones], as an order sends it. */
	val validAllZones: Boolean
		get() = isValidAllZones

	val firstLocation: StopName = this.locations.first()
	val lastLocation: StopName = this.locations.last()
	/**
	 * Only a list of exactly three entries has a middle location; two or four entries give null.
	 */
	val middleLocation: StopName? = if (this.locations.size == 3) {
		this.locations[1]
	} else {
		null
	}

	//region Parcelable
	override fun describeContents(): Int = 0

	/**
	 * Field order here must match the read order in createFromParcel.
	 */
	override fun writeToParcel(out: Parcel, flags: Int) {
		out.writeString(this.zoneType.name)
		out.writeInt(this.locations.size)
		for (it in this.locations) {
			out.writeParcelable(it, flags)
		}
		// Booleans are written as 1 or 0; on reading, only 1 counts as true.
		out.writeInt(if (this.isAdjacentZones) 1 else 0)
		out.writeInt(if (this.isValidAllZones) 1 else 0)
		out.writeInt(this.numberOfZones)
		out.writeString(this.validArea)
	}

	companion object {

		@JvmField
		val CREATOR: Parcelable.Creator<TicketValidAreaDetails> = object : Parcelable.Creator<TicketValidAreaDetails> {

			override fun createFromParcel(source: Parcel): TicketValidAreaDetails {
				val locations = mutableListOf<StopName>()
				val zoneType = source.readString()!!
				// The count written first tells how many StopName entries follow.
				repeat(source.readInt()) {
					locations.add(
						source.readParcelable<StopName>(StopName::class.java.classLoader)!!,
					)
				}

				// Named arguments are evaluated in the order written, so the ints and string are
				// read in the same order writeToParcel wrote them.
				return TicketValidAreaDetails(
					zoneType = ZoneType.valueOf(zoneType),
					locations = locations,
					isAdjacentZones = source.readInt() == 1,
					isValidAllZones = source.readInt() == 1,
					numberOfZones = source.readInt(),
					validArea = source.readString()!!,
				)
			}
			override fun newArray(size: Int): Array<TicketValidAreaDetails?> {
				return arrayOfNulls(size)
			}
		}
	}
	//endregion
}
