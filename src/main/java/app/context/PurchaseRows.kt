package app.context

import android.database.Cursor
import androidx.sqlite.db.SimpleSQLiteQuery
import androidx.sqlite.db.SupportSQLiteQuery
import app.data2.ProductKind
import app.order.OrderType
import app.ticket2.PickupCode
import app.ticket2.PickupCodeProfile
import app.ticket2.PickupCodeStop
import app.ticket2.PickupCodeZone
import app.ticket2.Purchase
import app.ticket2.Ticket
import app.ticket2.TicketProfile
import app.ticket2.TicketStop
import app.ticket2.TicketZone
import app.zones.ZoneType
import card.helper.EnumParser
import java.time.Duration
import transit.TicketsDao

// The ticket list's rows read from the tickets DAO's database (see buildTicketQuery).

/**
 * The purchases of the ticket list's [query] (see buildTicketQuery): each row is a ticket (its
 * columns prefixed ticket_) or a pickup code (prefixed pickup_code_) in the group its
 * group_sort_key names, with the profiles, stops and zones stored under it. A column that the
 * query leaves out takes its empty value, as Room's raw queries read such entities.
 */
fun TicketsDao.queryPurchases(query: SupportSQLiteQuery): ArrayList<Purchase> {
    val purchases = ArrayList<Purchase>()
    database.query(query).use { c ->
        while (c.moveToNext()) {
            val purchase = Purchase()
            purchase.kind = c.intOrNull("group_sort_key")
                ?.let { code -> ProductKind.entries.firstOrNull { it.code == code } } ?: ProductKind.UNDEFINED
            if (c.intOrNull("ticket__id") != null) {
                purchase.status = ticketOf(c)
            } else if (c.intOrNull("pickup_code__id") != null) {
                purchase.source = pickupCodeOf(c)
            }
            purchases.add(purchase)
        }
    }
    for (purchase in purchases) {
        purchase.status?.let { ticket ->
            val id = ticket.ticketId
            purchase.ticketStops = rows("SELECT * FROM ticket_profiles WHERE ticket_id = ?", id) {
                TicketProfile(it.int("ticket_id"), it.int("_id"), it.int("profile_id"), it.int("count"), it.int("product_id"))
            }
            // A ticket's stops stand for it where it has any, else its zones (Purchase.resolve).
            purchase.ticketAlt = rows("SELECT * FROM ticket_stops WHERE ticket_id = ?", id) {
                TicketStop(it.long("_id"), it.int("ticket_id"), it.int("owner_id"), it.text("stop_id"), it.text("zone_id"), it.text("name"))
            }
            purchase.ticketDefault = rows("SELECT * FROM ticket_zones WHERE ticket_id = ?", id) {
                TicketZone(it.long("_id"), it.text("zone_id"), it.int("ticket_id"), it.int("owner_id"), it.text("name"))
            }
        }
        purchase.source?.let { code ->
            val id = code.primaryKey
            purchase.sourceStops = rows("SELECT * FROM pickup_code_profiles WHERE pickup_code_id = ?", id) {
                PickupCodeProfile(it.int("pickup_code_id"), it.int("_id"), it.int("profile_id"), it.int("count"), it.int("product_id"))
            }
            purchase.sourceAlt = rows("SELECT * FROM pickup_code_stops WHERE pickup_code_id = ?", id) {
                PickupCodeStop(it.long("_id"), it.int("pickup_code_id"), it.int("owner_id"), it.text("stop_id"), it.text("zone_id"), it.text("name"))
            }
            purchase.sourceDefault = rows("SELECT * FROM pickup_code_zones WHERE pickup_code_id = ?", id) {
                PickupCodeZone(it.long("_id"), it.text("zone_id"), it.int("pickup_code_id"), it.int("owner_id"), it.text("name"))
            }
        }
    }
    return purchases
}

/** The rows of [sql] for the parent row [id], each made by [make]. */
private fun <T> TicketsDao.rows(sql: String, id: Int, make: (Cursor) -> T): List<T> =
    database.query(SimpleSQLiteQuery(sql, arrayOf<Any?>(id))).use { c ->
        val list = ArrayList<T>()
        while (c.moveToNext()) list.add(make(c))
        list
    }

/** The ticket of a ticket row, its fields from the columns the tickets insert writes them to. */
private fun ticketOf(c: Cursor): Ticket = Ticket(
    c.int("ticket__id"),
    c.long("ticket_ticket_id"),
    c.long("ticket_associated_order_id"),
    orderType(c.int("ticket_order_type")),
    c.text("ticket_name"),
    c.textOrNull("ticket_temporarily_invalid_text"),
    c.int("ticket_product_template_id"),
    c.int("ticket_action_id"),
    c.flag("ticket_exclude_suggestion"),
    c.long("ticket_valid_start"),
    c.long("ticket_valid_end"),
    c.long("ticket_purchased"),
    c.long("ticket_cancelled"),
    c.long("ticket_reconstructed"),
    c.long("ticket_qr_code_start"),
    c.long("ticket_qr_code_end"),
    c.long("ticket_animation_start"),
    c.long("ticket_animation_end"),
    c.long("ticket_latest_start_date"),
    c.long("ticket_refresh_date"),
    zoneType(c.int("ticket_zone_type")),
    c.flag("ticket_adjacent_zones"),
    c.int("ticket_number_of_zones"),
    c.flag("ticket_valid_all_zones"),
    EnumParser.splitPipe(c.text("ticket_needed_associated_zones")),
    c.text("ticket_valid_area"),
    c.text("ticket_price_text"),
    c.text("ticket_payment_text"),
    c.text("ticket_valid_restrictions"),
    c.text("ticket_owner_name"),
    c.longOrNull("ticket_birth_date"),
    c.long("ticket_last_date_to_stop_renewal"),
    c.intOrNull("ticket_remaining_consumptions"),
    c.textOrNull("ticket_consumption_validity")?.let { Duration.parse(it) },
)

/** The pickup code of a pickup-code row, its fields from the columns of its insert. */
private fun pickupCodeOf(c: Cursor): PickupCode = PickupCode(
    c.int("pickup_code__id"),
    c.text("pickup_code_pickup_code"),
    c.text("pickup_code_pickup_url"),
    c.long("pickup_code_pickup_code_id"),
    EnumParser.fromName(c.text("pickup_code_status")),
    orderType(c.int("pickup_code_order_type")),
    c.text("pickup_code_name"),
    c.int("pickup_code_product_template_id"),
    c.int("pickup_code_action_id"),
    c.flag("pickup_code_exclude_suggestion"),
    c.long("pickup_code_purchased"),
    c.long("pickup_code_cancelled"),
    zoneType(c.int("pickup_code_zone_type")),
    c.flag("pickup_code_adjacent_zones"),
    c.int("pickup_code_number_of_zones"),
    c.flag("pickup_code_valid_all_zones"),
    c.text("pickup_code_valid_area"),
    c.text("pickup_code_price_text"),
    c.text("pickup_code_payment_text"),
    c.text("pickup_code_pickup_code_ref"),
)

private fun orderType(code: Int): OrderType = OrderType.entries.firstOrNull { it.code == code } ?: OrderType.UNDEFINED

private fun zoneType(code: Int): ZoneType = ZoneType.entries.firstOrNull { it.code == code } ?: ZoneType.UNKNOWN

// Column reads by name; a column the row lacks, or a NULL, reads as empty (0, false, "") or,
// for the nullable fields, as null.
private fun Cursor.present(name: String): Int = getColumnIndex(name).takeIf { it >= 0 && !isNull(it) } ?: -1
private fun Cursor.intOrNull(name: String): Int? = present(name).takeIf { it >= 0 }?.let { getInt(it) }
private fun Cursor.longOrNull(name: String): Long? = present(name).takeIf { it >= 0 }?.let { getLong(it) }
private fun Cursor.textOrNull(name: String): String? = present(name).takeIf { it >= 0 }?.let { getString(it) }
private fun Cursor.int(name: String): Int = intOrNull(name) ?: 0
private fun Cursor.long(name: String): Long = longOrNull(name) ?: 0L
private fun Cursor.flag(name: String): Boolean = int(name) != 0
private fun Cursor.text(name: String): String = textOrNull(name) ?: ""
