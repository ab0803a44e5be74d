package app.ticket2

import android.os.Parcel
import android.os.Parcelable
import app.cloud.ParcelCreator
import app.model.parcel.JsonConvertible
import org.json.JSONObject
import transit.CarnetDao

/**
 * Only ticketPrimaryKey is mutable. Changing it while this object is held in a hashed collection
 * changes its hash.
 */
class CarnetConsumption(val primaryKey: Int,
                        var ticketPrimaryKey: Int,
                        val startDate: Long,
                        val expirationDate: Long) : Parcelable, JsonConvertible {

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Convert CarnetConsumption's properties to JSON and returns its representation as JSONObject.
     *
     * @return JSON representation of CarnetConsumption as JSONObject
     */
    override fun toJson(): JSONObject {
        // The short keys pk, tpk, sd and ed form the stored JSON format, and any reader must use
        // the same names.
        return JSONObject()
            .put("pk", primaryKey)
            .put("tpk", ticketPrimaryKey)
            .put("sd", startDate)
            .put("ed", expirationDate)
    }

    /**
     * The write order, int, int, long, long, must match the reader at creator index 5.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.run {
            writeInt(primaryKey)
            writeInt(ticketPrimaryKey)
            writeLong(startDate)
            writeLong(expirationDate)
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CarnetConsumption) return false
        if (primaryKey != other.primaryKey) return false
        if (ticketPrimaryKey != other.ticketPrimaryKey) return false
        if (startDate != other.startDate) return false
        if (expirationDate != other.expirationDate) return false
        return true
    }

    override fun hashCode(): Int {
        var result = primaryKey.hashCode()
        result = 31 * result + ticketPrimaryKey.hashCode()
        result = 31 * result + startDate.hashCode()
        result = 31 * result + expirationDate.hashCode()
        return result
    }

    override fun toString(): String {
        return "CarnetConsumption(primaryKey=$primaryKey, ticketPrimaryKey=$ticketPrimaryKey, startDate=$startDate, expirationDate=$expirationDate)"
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<CarnetConsumption> = ParcelCreator(5)

        /**
         * A consumption of the ticket [ticketJson] from its JSON form (the keys [toJson] writes);
         * it belongs to the ticket's id ("p1").
         */
        @JvmStatic
        fun fromJson(json: JSONObject, ticketJson: JSONObject): CarnetConsumption =
            CarnetConsumption(json.optInt("pk"), ticketJson.getInt("p1"), json.getLong("sd"), json.getLong("ed"))
    }
}

/**
 * The stored consumptions of the ticket [ticketId] (table carnet_consumptions). Kept beside the row
 * type so that the DAO itself does not depend on the ticket models.
 */
fun CarnetDao.getConsumptions(ticketId: Int): List<CarnetConsumption> {
    database.assertNotSuspendingTransaction()
    val consumptions = ArrayList<CarnetConsumption>()
    database.query("SELECT * FROM carnet_consumptions WHERE ticket_id = ?", arrayOf<Any?>(ticketId)).use { cursor ->
        val idIndex = cursor.getColumnIndexOrThrow("_id")
        val ticketIdIndex = cursor.getColumnIndexOrThrow("ticket_id")
        val startIndex = cursor.getColumnIndexOrThrow("start_date")
        val expirationIndex = cursor.getColumnIndexOrThrow("expiration_date")
        while (cursor.moveToNext()) {
            consumptions.add(
                CarnetConsumption(cursor.getInt(idIndex), cursor.getInt(ticketIdIndex), cursor.getLong(startIndex), cursor.getLong(expirationIndex))
            )
        }
    }
    return consumptions
}

