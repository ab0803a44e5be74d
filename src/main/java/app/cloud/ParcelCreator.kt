/*
 * Rebuilds ticket models from parcels and makes arrays of the matching class. A creator made from
 * a read function gets type -1: createFromParcel calls that function, and newArray falls through
 * to an untyped array. A creator made from a number sends each createFromParcel through readModel
 * with that number, and newArray picks the class from the same number. readModel reads booleans as
 * ints through readBoolean and enums by constant name through valueOf, and puts an int presence
 * flag before each nullable number. Ticket's branch calls readModel(5) for each of its
 * consumptions, so those two layouts must stay in step.
 */
package app.cloud

import android.os.Parcel
import android.os.Parcelable
import app.cache.CacheType
import app.products.IntegerList
import app.ticket2.ActionGroup
import app.ticket2.ButtonAction
import app.ticket2.CacheEntry
import app.ticket2.CarnetConsumption
import app.ticket2.StopRecord
import app.ticket2.Ticket
import app.ticket2.TicketProduct
import app.ticket2.TicketStop
import app.ticket2.TicketZone
import app.ticket2.Zone
import app.ticket2.ZoneKey
import app.order.OrderType
import app.zones.ZoneType
import phone.PhoneNumber
import java.time.Duration
import java.time.LocalDateTime

/**
 * The Parcelable.Creator of the ticket models. It is built either from a function that reads the
 * model, or from the model's number, which picks how the fields are read back: always in the
 * order that the model's writeToParcel wrote them.
 */
class ParcelCreator<T> private constructor(
    private val type: Int,
    private val read: (Parcel) -> T,
) : Parcelable.Creator<T> {

    /**
     * -1 matches no case in newArray. readModel never runs for this creator, because read is the
     * caller's own function.
     */
    constructor(read: (Parcel) -> T) : this(-1, read)

    /**
     * The lambda captures type, so every parcel this creator reads goes to the same branch. An
     * unknown number fails only when the first parcel is read, with IllegalArgumentException.
     */
    @Suppress("UNCHECKED_CAST")
    constructor(type: Int) : this(type, { parcel -> readModel(type, parcel) as T })

    override fun createFromParcel(source: Parcel): T = read(source)

    /**
     * The array's runtime class follows the number: 13 gives a Ticket array and 19 a PhoneNumber
     * array. Any number without a case, including -1, gives an Object array.
     */
    @Suppress("UNCHECKED_CAST")
    override fun newArray(size: Int): Array<T?> = when (type) {
        2 -> arrayOfNulls<TicketProduct>(size)
        3 -> arrayOfNulls<ButtonAction>(size)
        4 -> arrayOfNulls<CacheEntry>(size)
        5 -> arrayOfNulls<CarnetConsumption>(size)
        6 -> arrayOfNulls<StopRecord>(size)
        13 -> arrayOfNulls<Ticket>(size)
        14 -> arrayOfNulls<TicketStop>(size)
        15 -> arrayOfNulls<TicketZone>(size)
        16 -> arrayOfNulls<Zone>(size)
        17 -> arrayOfNulls<ZoneKey>(size)
        19 -> arrayOfNulls<PhoneNumber>(size)
        // A creator built from a read function does not know its class.
        else -> arrayOfNulls<Any?>(size)
    } as Array<T?>

    private companion object {
        // Any non-zero int counts as true, so the writer's 1 and 0 come back as true and false.
        fun readBoolean(parcel: Parcel): Boolean = parcel.readInt() != 0

        // A Parcel carries no field names, so each branch must call the readers in exactly the
        // writer's order and with the same types. One read too many or too few shifts every field
        // after it. A null string under !! throws NullPointerException. An unknown enum name makes
        // valueOf throw IllegalArgumentException.
        fun readModel(type: Int, parcel: Parcel): Any = when (type) {
            // Both LocalDateTime values come from readSerializable and may be null, as may the
            // final string. The other four strings are required.
            2 -> TicketProduct(
                parcel.readLong(),
                parcel.readInt(),
                readBoolean(parcel),
                readBoolean(parcel),
                readBoolean(parcel),
                ActionGroup.valueOf(parcel.readString()!!),
                ZoneType.valueOf(parcel.readString()!!),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readInt(),
                readBoolean(parcel),
                readBoolean(parcel),
                readBoolean(parcel),
                readBoolean(parcel),
                IntegerList.CREATOR.createFromParcel(parcel),
                parcel.createStringArrayList()!!,
                readBoolean(parcel),
                parcel.readInt(),
                parcel.readSerializable() as LocalDateTime?,
                parcel.readSerializable() as LocalDateTime?,
                parcel.readString(),
            )
            // Unlike TicketProduct, this layout starts with an int, not a long, and its final
            // string is required.
            3 -> ButtonAction(
                parcel.readInt(),
                ZoneType.valueOf(parcel.readString()!!),
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readInt(),
                readBoolean(parcel),
                readBoolean(parcel),
                readBoolean(parcel),
                IntegerList.CREATOR.createFromParcel(parcel),
                parcel.createStringArrayList()!!,
                readBoolean(parcel),
                parcel.readInt(),
                parcel.readString()!!,
            )
            // The cache kind is stored by its enum constant name, such as PRODUCTS, not by its
            // type_key.
            4 -> CacheEntry(
                parcel.readLong(),
                CacheType.valueOf(parcel.readString()!!),
                parcel.readInt(),
                parcel.readLong(),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
            )
            // This reads two ints, then two longs. Ticket's branch reads its consumptions through
            // this same path.
            5 -> CarnetConsumption(parcel.readInt(), parcel.readInt(), parcel.readLong(), parcel.readLong())
            6 -> {
                // Written as key, stop id, position, time; the constructor takes the stop id last.
                val primaryKey = parcel.readInt()
                val stopId = parcel.readString()!!
                val position = parcel.readInt()
                val timestamp = parcel.readLong()
                StopRecord(primaryKey, position, timestamp, stopId)
            }
            // A nullable Long or Int is preceded by an int flag. A flag of 0 means null and no
            // value follows; a flag of 1 followed by 42L reads as 42. The Duration may be null
            // through readSerializable.
            13 -> Ticket(
                parcel.readInt(),
                parcel.readLong(),
                parcel.readLong(),
                OrderType.valueOf(parcel.readString()!!),
                parcel.readString()!!,
                parcel.readString(),
                parcel.readInt(),
                parcel.readInt(),
                readBoolean(parcel),
                parcel.readLong(),
                parcel.readLong(),
                parcel.readLong(),
                parcel.readLong(),
                parcel.readLong(),
                parcel.readLong(),
                parcel.readLong(),
                parcel.readLong(),
                parcel.readLong(),
                parcel.readLong(),
                parcel.readLong(),
                ZoneType.valueOf(parcel.readString()!!),
                readBoolean(parcel),
                parcel.readInt(),
                readBoolean(parcel),
                parcel.createStringArrayList()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                if (parcel.readInt() == 0) null else parcel.readLong(),
                parcel.readLong(),
                if (parcel.readInt() == 0) null else parcel.readInt(),
                parcel.readSerializable() as Duration?,
                // The consumptions follow as a presence flag, a count and each one in turn.
                if (parcel.readInt() == 0) null else List(parcel.readInt()) { readModel(5, parcel) as CarnetConsumption },
            )
            // This reads a long key and two ints, then three required strings, all in constructor
            // order.
            14 -> TicketStop(
                parcel.readLong(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
            )
            15 -> {
                // Written as key, action, owner, zone id, name; the constructor takes the zone id
                // second.
                val primaryKey = parcel.readLong()
                val action = parcel.readInt()
                val ownerId = parcel.readInt()
                val zoneId = parcel.readString()!!
                val zoneName = parcel.readString()!!
                TicketZone(primaryKey, zoneId, action, ownerId, zoneName)
            }
            // This reads a long key and an int, then three required strings, all in constructor
            // order.
            16 -> Zone(
                parcel.readLong(),
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
            )
            17 -> {
                // Written as action, zone id, valid-from, owner; the constructor order differs.
                val action = parcel.readInt()
                val zoneId = parcel.readString()!!
                val validFrom = parcel.readLong()
                val ownerId = parcel.readInt()
                // The constructor takes the owner second and the zone id last.
                ZoneKey(action, ownerId, validFrom, zoneId)
            }
            // A phone number is one required string. A null string here throws
            // NullPointerException.
            19 -> PhoneNumber(parcel.readString()!!)
            else -> throw IllegalArgumentException("No ticket model with parcel number $type")
        }
    }
}
