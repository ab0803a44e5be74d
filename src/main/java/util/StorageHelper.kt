package util

import android.content.ContentValues
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import app.location.model.TicketLocation
import app.ticket2.ValidatedTicket
import card.helper.EnumParser
import data.TicketDao
import ext.PreferenceExtensions

/** The ticket service's writes of stored tickets, and its reads of plain stored values. */
object StorageHelper {

    /** The value stored under [key] in the app's preferences, or null (see [PreferenceExtensions]). */
    @JvmStatic
    fun readValue(context: Context, key: String): String? = PreferenceExtensions.readString(context, key)

    /**
     * Stores [ticket] on [ticketDao]'s database: its row in tickets (replacing the row of the same
     * id), its secure part in tickets_data under the same _id, and its profiles, zones and stops,
     * whose earlier rows are replaced. The caller runs this inside a transaction.
     */
    @JvmStatic
    fun insertTicket(ticketDao: TicketDao, ticket: ValidatedTicket) {
        val db = ticketDao.roomDatabase.openHelper.writableDatabase
        val t = ticket.data
        // The columns take the ticket's fields in the order the tickets insert binds them.
        val row = ContentValues()
        if (t.ticketId == 0) row.putNull("_id") else row.put("_id", t.ticketId)
        row.put("ticket_id", t.validFrom)
        row.put("associated_order_id", t.validTo)
        row.put("order_type", t.orderType.code)
        row.put("name", t.name)
        row.put("temporarily_invalid_text", t.productName)
        row.put("product_template_id", t.productTemplateId)
        row.put("action_id", t.zoneId)
        row.put("exclude_suggestion", if (t.isRefundable) 1 else 0)
        row.put("valid_start", t.price)
        row.put("valid_end", t.validUntil)
        row.put("purchased", t.activatedAt)
        row.put("cancelled", t.purchasedAt)
        row.put("reconstructed", t.refundDeadline)
        row.put("qr_code_start", t.discount)
        row.put("qr_code_end", t.tax)
        row.put("animation_start", t.baseFare)
        row.put("animation_end", t.fee)
        row.put("latest_start_date", t.surcharge)
        row.put("refresh_date", t.total)
        row.put("zone_type", t.zoneType.code)
        row.put("adjacent_zones", if (t.isSellable) 1 else 0)
        row.put("number_of_zones", t.passengerCount)
        row.put("valid_all_zones", if (t.isValidNow) 1 else 0)
        row.put("needed_associated_zones", EnumParser.listToString(t.neededAssociatedZones))
        row.put("valid_area", t.validArea)
        row.put("price_text", t.priceText)
        row.put("payment_text", t.paymentText)
        row.put("valid_restrictions", t.validRestrictions)
        row.put("owner_name", t.ownerName)
        row.put("birth_date", t.ownerId)
        row.put("last_date_to_stop_renewal", t.createdAt)
        row.put("remaining_consumptions", t.carnetId)
        row.put("consumption_validity", t.validityDuration?.toString())
        val id = db.insert("tickets", SQLiteDatabase.CONFLICT_REPLACE, row)

        val raw = ticket.secureRaw
        val data = ContentValues()
        data.put("_id", id)
        // The raw ticket's owner number is the one value of the server's answer, besides the
        // passenger count, that its data does not repeat; it is kept in the version column.
        data.put("version", raw.ownerId)
        data.put("data", raw.data)
        data.put("qr_code", raw.qrCodeBase64Enc)
        data.put("animation", raw.animationBase64Enc)
        db.insert("tickets_data", SQLiteDatabase.CONFLICT_REPLACE, data)

        val args = arrayOf<Any?>(id)
        db.execSQL("DELETE FROM ticket_profiles WHERE ticket_id = ?", args)
        db.execSQL("DELETE FROM ticket_zones WHERE ticket_id = ?", args)
        db.execSQL("DELETE FROM ticket_stops WHERE ticket_id = ?", args)
        for (profile in ticket.profiles) {
            val values = ContentValues()
            values.put("ticket_id", id)
            values.put("profile_id", profile.profileId)
            values.put("count", profile.count)
            values.put("product_id", profile.productId)
            db.insert("ticket_profiles", SQLiteDatabase.CONFLICT_NONE, values)
        }
        for (location in ticket.locations) {
            if (location !is TicketLocation) continue
            val values = ContentValues()
            values.put("ticket_id", id)
            values.put("owner_id", location.ownerId)
            values.put("zone_id", location.zoneId)
            val stopId = location.stopId
            if (stopId != null) {
                values.put("stop_id", stopId)
                values.put("name", location.stopName.orEmpty())
                db.insert("ticket_stops", SQLiteDatabase.CONFLICT_NONE, values)
            } else {
                values.put("name", location.zoneName)
                db.insert("ticket_zones", SQLiteDatabase.CONFLICT_NONE, values)
            }
        }
    }
}
