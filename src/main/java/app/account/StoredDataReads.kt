package app.account

import android.database.Cursor
import androidx.sqlite.db.SimpleSQLiteQuery
import app.model.parcel.fromEpochMillis
import app.products.ActionQuery
import app.products.IntegerList
import app.ticket2.ActionGroup
import app.ticket2.TicketProduct
import app.zones.ZoneType
import card.helper.EnumParser
import ext.DataExtensions
import ext.DbExtensions
import java.time.LocalDateTime
import no.calvadex.mobile.db.AppDatabase

// The reads and resets of the stored data that AppDataManager asks of the ext helpers.

/**
 * Drops the process-wide state kept beside the stored data (the primary and secondary caches), so
 * nothing read before a reset of the data is served after it.
 */
internal fun DataExtensions.resetAppState(@Suppress("UNUSED_PARAMETER") context: android.content.Context) {
    CacheCleaner.evictPrimaryCache()
    CacheCleaner.evictSecondaryCache()
}

/**
 * The stored actions that [query] names by owner and id (a null field does not restrict), in
 * the table's order. The remaining filters of the query are applied by ProductFilter.
 */
internal fun DbExtensions.queryActions(query: ActionQuery): List<TicketProduct> {
    val conditions = ArrayList<String>()
    val args = ArrayList<Any?>()
    query.ownerId?.let {
        conditions.add("product_owner = ?")
        args.add(it)
    }
    query.actionIds?.let { ids ->
        conditions.add("id IN (" + ids.joinToString(",") { "?" } + ")")
        args.addAll(ids)
    }
    val where = if (conditions.isEmpty()) "" else " WHERE " + conditions.joinToString(" AND ")
    val cursor = AppDatabase.readDatabase.query(SimpleSQLiteQuery("SELECT * FROM actions$where", args.toTypedArray()))
    return cursor.use { DbExtensions.mapRows(it, ::actionOf) }
}

/** One row of the actions table, with the columns EntityInsertAdapter writes. */
private fun actionOf(c: Cursor): TicketProduct {
    fun int(name: String) = c.getInt(c.getColumnIndexOrThrow(name))
    fun flag(name: String) = int(name) != 0
    fun text(name: String) = c.getString(c.getColumnIndexOrThrow(name)) ?: ""
    // Sale dates are stored in epoch seconds of Oslo time, as the insert writes them; NULL
    // when the action has none.
    fun date(name: String): LocalDateTime? {
        val index = c.getColumnIndexOrThrow(name)
        return if (c.isNull(index)) null else fromEpochMillis(c.getLong(index) * 1000)
    }
    val urlIndex = c.getColumnIndex("url")
    return TicketProduct(
        c.getLong(c.getColumnIndexOrThrow("_id")),
        int("id"),
        flag("allow_normal_purchase"),
        flag("allow_pickup_code_purchase"),
        flag("allow_third_part_purchase"),
        ActionGroup.entries[int("level")],
        ZoneType.entries.firstOrNull { it.code == int("zone_type") } ?: ZoneType.UNKNOWN,
        int("max_ticket_count"),
        int("max_passengers"),
        text("name"),
        text("description"),
        text("ticket_machine_info"),
        text("icon_base64"),
        int("min_number_of_zones"),
        int("max_number_of_zones"),
        flag("child_free_weekend"),
        flag("display_stops_tab"),
        flag("display_zones_tab"),
        flag("zone_stepper"),
        IntegerList(text("modules").split(",").filter { it.isNotBlank() }.map { it.trim().toInt() }),
        EnumParser.splitPipe(text("transport_sub_mode")),
        flag("filter_destinations"),
        int("product_owner"),
        date("sale_from_date"),
        date("sale_to_date"),
        if (urlIndex < 0 || c.isNull(urlIndex)) null else c.getString(urlIndex),
    )
}
