/*
 * Streams a JSON array of actions from the reader into the actions table and replaces every row of
 * the reference's owner. handle wraps the delete and all inserts in the import lock and one
 * transaction, so a failure partway through leaves the owner's earlier rows in place. insertAction
 * reads one object into local maps and binds them to a single reused insert statement, and
 * readArray flattens the list fields. Any failure other than an AppException becomes an
 * INVALID_SERVER_JSON message, and the JSON reader is closed on every path.
 */
package app.offline

import android.content.Context
import android.util.JsonReader
import android.util.JsonToken
import androidx.sqlite.db.SupportSQLiteStatement
import app.cache.CacheReference
import app.context.UiUtils.Companion.readNullableBoolean
import app.context.UiUtils.Companion.readNullableInt
import app.context.UiUtils.Companion.readNullableString
import app.data2.ImportLock
import app.datastore.AppComponents
import app.ticket2.ActionGroup
import app.ui2.AppLog
import app.ui2.DateUtils.parseIsoMillis
import app.zones.ZoneType
import no.calvadex.mobile.db.AppDatabase
import no.calvadex.mobile.exception.AppException
import no.calvadex.mobile.exception.MessageException
import no.calvadex.mobile.restful.TraceId
import java.io.BufferedReader
import java.io.IOException

/**
 * Imports the ticket machine's actions of one owner (cache type ACTIONS) into the `actions`
 * table, replacing that owner's rows in one transaction. The server's form is not shown in the
 * app; this reads the plainest one the table implies: an array of action objects whose keys are
 * the columns in camel case (`id`, `allowNormalPurchase`, ..., `saleFromDate`, `url`), with
 * `level` and `zoneType` by name, `modules` as an array of numbers and `transportSubMode` as an
 * array of strings; the row is stored as queryActions reads it back.
 */
class ActionsImporter : ImportHandler() {

    override fun handle(components: AppComponents, context: Context, requestId: TraceId,
                        reference: CacheReference, reader: BufferedReader) {
        val jsonReader = JsonReader(reader)
        try {
            // Locking on the ImportLock class object makes this import wait for any other code
            // that locks on it, so two such writers never interleave their deletes and inserts.
            synchronized(ImportLock::class.java) {
                val transaction = AppDatabase.lock.openTransaction()
                try {
                    transaction.begin()
                    // Deleting first makes the import a full replacement: an action left out of
                    // the new array disappears, and running the same import again does not stack
                    // extra rows for this owner.
                    val delete = transaction.prepare("DELETE FROM actions WHERE product_owner = ?")
                    delete.bindLong(1, reference.ownerId.toLong())
                    delete.executeUpdateDelete()
                    delete.close()
                    val insert = transaction.prepare("INSERT INTO actions (id, allow_normal_purchase, allow_pickup_code_purchase, allow_third_part_purchase, level, zone_type, max_ticket_count, max_passengers, name, description, ticket_machine_info, icon_base64, min_number_of_zones, max_number_of_zones, child_free_weekend, display_stops_tab, display_zones_tab, zone_stepper, modules, transport_sub_mode, filter_destinations, product_owner, sale_from_date, sale_to_date, url) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)")
                    // An empty array still commits, which leaves the owner with no actions at all.
                    jsonReader.beginArray()
                    while (jsonReader.hasNext()) {
                        insertAction(jsonReader, insert, reference.ownerId)
                    }
                    jsonReader.endArray()
                    insert.close()
                    // The transaction is marked successful only after the whole array has been
                    // read; without this mark, endTransaction rolls back both the delete and the
                    // inserts.
                    transaction.markSuccessful()
                } finally {
                    transaction.endTransaction()
                }
            }
        } catch (e: Exception) {
            // AppExceptions pass through unchanged. Everything else, including stream I/O errors
            // and malformed or unexpected JSON, is wrapped together with the trace id.
            throw if (e is AppException) e else MessageException("INVALID_SERVER_JSON", context, e, requestId)
        } finally {
            try {
                jsonReader.close()
            } catch (e: IOException) {
                // A failure while closing must not replace the import's own exception.
            }
        }
    }

    private fun insertAction(jsonReader: JsonReader, statement: SupportSQLiteStatement, ownerId: Int) {
        // ints holds every numeric and boolean column under its JSON key, with booleans stored as
        // 1 or 0; a key that never appears is bound as 0 below.
        val ints = HashMap<String, Long>()
        val texts = HashMap<String, String>()
        var modules = ""
        var transportSubMode = ""
        var saleFrom: Long? = null
        var saleTo: Long? = null
        var url: String? = null
        // An action without its own owner belongs to the owner it was fetched for.
        var productOwner = ownerId
        jsonReader.beginObject()
        while (jsonReader.hasNext()) {
            // Keys may arrive in any order, and a repeated key overwrites the earlier value.
            when (val name = jsonReader.nextName()) {
                "id", "maxTicketCount", "maxPassengers", "minNumberOfZones", "maxNumberOfZones" ->
                    ints[name] = readNullableInt(jsonReader).toLong()
                "allowNormalPurchase", "allowPickupCodePurchase", "allowThirdPartPurchase", "childFreeWeekend",
                "displayStopsTab", "displayZonesTab", "zoneStepper", "filterDestinations" ->
                    ints[name] = if (readNullableBoolean(jsonReader)) 1L else 0L
                "level" -> {
                    val level = readNullableString(jsonReader)
                    // The level is matched to an ActionGroup name without regard to case, and an
                    // unknown or missing level is stored as MAIN. The column holds the enum's
                    // ordinal, so reordering ActionGroup changes what stored rows mean.
                    ints[name] = (ActionGroup.entries.firstOrNull { it.name.equals(level, true) } ?: ActionGroup.MAIN).ordinal.toLong()
                }
                "zoneType" -> ints[name] = ZoneType.parseType(readNullableString(jsonReader)).code.toLong()
                "name", "description", "ticketMachineInfo", "iconBase64" -> texts[name] = readNullableString(jsonReader)
                "productOwner" -> productOwner = readNullableInt(jsonReader)
                "modules" -> modules = readArray(jsonReader).joinToString(",")
                "transportSubMode" -> transportSubMode = readArray(jsonReader).joinToString("|")
                // Sale dates are stored in epoch seconds, as the product dates are.
                "saleFromDate" -> saleFrom = readNullableString(jsonReader).takeIf { it.isNotEmpty() }?.let { parseIsoMillis(it) / 1000 }
                "saleToDate" -> saleTo = readNullableString(jsonReader).takeIf { it.isNotEmpty() }?.let { parseIsoMillis(it) / 1000 }
                "url" -> url = readNullableString(jsonReader).takeIf { it.isNotEmpty() }
                else -> {
                    // An unknown key is logged and its whole value is skipped, nested objects
                    // included, so extra server fields do not break the import.
                    AppLog.verbose("ActionsImporter", "Ignoring $name in actions")
                    jsonReader.skipValue()
                }
            }
        }
        jsonReader.endObject()
        // One statement is reused for every action, so clearing its bindings keeps one action's
        // values from leaking into the next.
        statement.clearBindings()
        statement.bindLong(1, ints["id"] ?: 0L)
        statement.bindLong(2, ints["allowNormalPurchase"] ?: 0L)
        statement.bindLong(3, ints["allowPickupCodePurchase"] ?: 0L)
        statement.bindLong(4, ints["allowThirdPartPurchase"] ?: 0L)
        statement.bindLong(5, ints["level"] ?: 0L)
        statement.bindLong(6, ints["zoneType"] ?: 0L)
        statement.bindLong(7, ints["maxTicketCount"] ?: 0L)
        statement.bindLong(8, ints["maxPassengers"] ?: 0L)
        statement.bindString(9, texts["name"] ?: "")
        statement.bindString(10, texts["description"] ?: "")
        statement.bindString(11, texts["ticketMachineInfo"] ?: "")
        statement.bindString(12, texts["iconBase64"] ?: "")
        statement.bindLong(13, ints["minNumberOfZones"] ?: 0L)
        statement.bindLong(14, ints["maxNumberOfZones"] ?: 0L)
        statement.bindLong(15, ints["childFreeWeekend"] ?: 0L)
        statement.bindLong(16, ints["displayStopsTab"] ?: 0L)
        statement.bindLong(17, ints["displayZonesTab"] ?: 0L)
        statement.bindLong(18, ints["zoneStepper"] ?: 0L)
        // Modules were joined with commas ([3, 7] becomes "3,7") and transport sub-modes with bars
        // (["bus", "tram"] becomes "bus|tram"). An absent or null array is stored as an empty
        // string.
        statement.bindString(19, modules)
        statement.bindString(20, transportSubMode)
        statement.bindLong(21, ints["filterDestinations"] ?: 0L)
        statement.bindLong(22, productOwner.toLong())
        // A missing or empty sale date or url is stored as SQL NULL, not as 0 or an empty string
        // like the other columns.
        saleFrom?.let { statement.bindLong(23, it) } ?: statement.bindNull(23)
        saleTo?.let { statement.bindLong(24, it) } ?: statement.bindNull(24)
        url?.let { statement.bindString(25, it) } ?: statement.bindNull(25)
        statement.executeInsert()
    }

    /** The values of a JSON array as text; a null array is empty. */
    private fun readArray(jsonReader: JsonReader): List<String> {
        // A JSON null in place of the array is consumed and read as an empty list. Any other
        // non-array value makes beginArray throw, and handle turns that into INVALID_SERVER_JSON.
        if (jsonReader.peek() == JsonToken.NULL) {
            jsonReader.nextNull()
            return emptyList()
        }
        val values = ArrayList<String>()
        jsonReader.beginArray()
        while (jsonReader.hasNext()) {
            values.add(readNullableString(jsonReader))
        }
        jsonReader.endArray()
        return values
    }
}
