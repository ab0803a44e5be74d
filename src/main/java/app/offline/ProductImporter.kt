/*
 * Replaces the offline product catalogue with the contents of a streamed JSON response. One
 * transaction, taken under a class-wide lock, empties the template, product and owner tables and
 * then inserts the owners and the templates, and each template carries its nested products. handle
 * wraps the reader and maps failures to message exceptions. importProducts reads the top-level
 * object and passes each part to insertOwners or insertProducts, which bind every parsed record to
 * prepared statements. parseIntervals turns per-day time periods into a DaySchedule that is stored
 * as JSON text. The reader only moves forward, so each branch must either read or skip every value
 * it meets.
 */
package app.offline

import android.content.Context
import android.util.JsonReader
import android.util.JsonToken
import app.cache.CacheReference
import app.context.UiUtils
import app.context.UiUtils.Companion.readNullableBoolean
import app.context.UiUtils.Companion.readNullableInt
import app.context.UiUtils.Companion.readNullableString
import app.data2.ImportLock
import app.database.migration.DatabaseHelper
import app.datastore.AppComponents
import app.model.parcel.DaySchedule
import app.model.parcel.IntegerMapParcelable
import app.model.parcel.TimeRange
import app.ui2.AppLog
import app.ui2.DateUtils.parseIsoMillis
import no.calvadex.mobile.db.AppDatabase
import no.calvadex.mobile.exception.AppException
import no.calvadex.mobile.exception.MessageException
import no.calvadex.mobile.restful.TraceId
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import app.sqlite.DbTransaction
import java.io.BufferedReader
import java.io.IOException
import java.util.HashMap
import java.util.UUID
import android.database.sqlite.SQLiteStatement
import androidx.sqlite.db.SupportSQLiteStatement

/**
 * Import handler for the products response; it keeps no state of its own, and all work is done by
 * the static companion functions.
 */
class ProductImporter : ImportHandler() {

    @Throws(IOException::class, JSONException::class)
    override fun handle(components: AppComponents, context: Context, requestId: TraceId,
                        reference: CacheReference, reader: BufferedReader) {
        // The streaming reader is owned here and closed in finally whether or not the import
        // succeeds; a failure while closing is ignored, so it cannot hide the import's own
        // exception.
        val jsonReader = JsonReader(reader)

        try {
            importProducts(context, jsonReader)
        } catch (e: Exception) {
            // Application exceptions pass through unchanged; anything else, such as malformed
            // JSON, is wrapped as INVALID_SERVER_JSON and tagged with the caller's request id.
            throw if (e is AppException) e else MessageException("INVALID_SERVER_JSON", context, e, requestId)
        } finally {
            try {
                jsonReader.close()
            } catch (e: IOException) {
                // Ignored
            }
        }
    }

    companion object {

        /**
         * Reads an array of {"day", "period": [{"from","to"}]} objects into a map from day number
         * to that day's time ranges. Each "HH:mm" string is split on the colon into an hour and a
         * minute, so {"day":2,"period":[{"from":"07:30","to":"09:00"}]} gives day 2 one TimeRange
         * of 7, 30, 9, 0. A repeated day replaces the earlier entry, and a day object without a
         * "day" key is stored under -1.
         */
        @JvmStatic
        @Throws(IOException::class)
        fun parseIntervals(jsonReader: JsonReader): DaySchedule {
            val schedule = HashMap<Int, List<TimeRange>>()

            jsonReader.beginArray()

            while (jsonReader.hasNext()) {
                jsonReader.beginObject()

                // Both values reset for each day object, so a day without a "period" key maps to
                // an empty list.
                var periods: List<TimeRange> = emptyList()
                var day = -1

                while (jsonReader.hasNext()) {
                    when (val name = jsonReader.nextName()) {
                        "day" -> day = UiUtils.readNullableInt(jsonReader)
                        "period" -> {
                            val list = ArrayList<TimeRange>()
                            jsonReader.beginArray()
                            // The list is attached to the day before it is filled, so the ranges
                            // added below belong to this day's entry.
                            periods = list

                            while (jsonReader.hasNext()) {
                                jsonReader.beginObject()

                                // The empty defaults make a missing "from" or "to" fail below:
                                // splitting "" gives one empty part and toInt throws, and a value
                                // without a colon throws on the missing minute part; either way
                                // the parse ends.
                                var from = ""
                                var to = ""

                                while (jsonReader.hasNext()) {
                                    when (val field = jsonReader.nextName()) {
                                        "from" -> from = UiUtils.readNullableString(jsonReader)
                                        "to" -> to = UiUtils.readNullableString(jsonReader)
                                        else -> {
                                            AppLog.verbose("Y8.e", "Ignoring " + field + " in periods")
                                            jsonReader.skipValue()
                                        }
                                    }
                                }

                                jsonReader.endObject()

                                // Times are given as "HH:mm"
                                val fromParts = from.split(":")
                                val toParts = to.split(":")

                                list.add(TimeRange(fromParts[0].toInt(), fromParts[1].toInt(),
                                        toParts[0].toInt(), toParts[1].toInt()))
                            }

                            jsonReader.endArray()
                        }
                        else -> {
                            AppLog.verbose("Y8.e", "Ignoring " + name + " in valid periods")
                            jsonReader.skipValue()
                        }
                    }
                }

                // The entry is stored only after the whole object has been read, because "day" and
                // "period" may come in either order.
                schedule[day] = periods

                jsonReader.endObject()
            }

            jsonReader.endArray()

            return DaySchedule(schedule)
        }

        /**
         * Holds the ImportLock class monitor for the whole import, so no other import that
         * synchronises on it can overlap the clear-and-refill. The three tables are emptied first
         * inside the transaction. The top-level object is then read with "products" and
         * "productOwners" accepted in any order and other keys skipped. markSuccessful is reached
         * only after the object has been read to its end, so any throw ends the transaction
         * without it.
         */
        @JvmStatic
        @Throws(IOException::class, JSONException::class)
        fun importProducts(context: Context, jsonReader: JsonReader) {
            synchronized(ImportLock::class.java) {
                var transaction: DbTransaction? = null

                try {
                    transaction = AppDatabase.lock.openTransaction()
                    transaction!!.begin()
                    DatabaseHelper.execSqlLogged(transaction, "DELETE FROM product_templates")
                    DatabaseHelper.execSqlLogged(transaction, "DELETE FROM products")
                    DatabaseHelper.execSqlLogged(transaction, "DELETE FROM product_owners")

                    jsonReader.beginObject()

                    while (jsonReader.hasNext()) {
                        when (jsonReader.nextName()) {
                            "products" -> insertProducts(jsonReader, transaction)
                            "productOwners" -> insertOwners(jsonReader, transaction)
                            else -> jsonReader.skipValue()
                        }
                    }

                    jsonReader.endObject()
                    transaction!!.markSuccessful()
                } catch (e: Exception) {
                    // Failures that are not application exceptions become DB_ERROR with a newly
                    // generated trace id, since this function receives no request id to reuse.
                    throw if (e is AppException) e else MessageException("DB_ERROR", context, e, TraceId("kkdroid-" + UUID.randomUUID()))
                } finally {
                    // Runs on every path, including when openTransaction itself failed and
                    // transaction is still null.
                    transaction?.endTransaction()
                }
            }
        }

        /**
         * Reads the owners array and inserts one product_owners row per object as soon as that
         * object's closing brace is read. Missing fields fall back to 0 or the empty string, so an
         * owner without "ownerId" is stored with id 0; unknown keys are skipped.
         */
        @JvmStatic
        @Throws(IOException::class)
        fun insertOwners(jsonReader: JsonReader, transaction: DbTransaction) {
            val statement = transaction.prepare("INSERT INTO product_owners (owner_id, name, description, terms_of_use) VALUES (?,?,?,?)")
            jsonReader.beginArray()

            while (jsonReader.hasNext()) {
                jsonReader.beginObject()

                var description = ""
                var owner = ""
                var ownerId = 0
                var termsOfUse = ""

                while (jsonReader.hasNext()) {
                    when (jsonReader.nextName()) {
                        "description" -> description = readNullableString(jsonReader)
                        "ownerId" -> ownerId = readNullableInt(jsonReader)
                        "owner" -> owner = readNullableString(jsonReader)
                        "terms" -> termsOfUse = readNullableString(jsonReader)
                        else -> jsonReader.skipValue()
                    }
                }

                jsonReader.endObject()
                // Parameter indexes are 1-based and follow the column order of the INSERT above.
                statement.bindNumber(1, ownerId.toLong())
                statement.bindString(2, owner)
                statement.bindString(3, description)
                statement.bindString(4, termsOfUse)
                statement.addBatch()
            }

            jsonReader.endArray()
            statement.close()
        }

        /**
         * Reads the templates array. For each template object it collects every field and inserts
         * the nested "products" rows as it meets them, then inserts one product_templates row and
         * runs the update that links products to that template's id. Booleans are stored as 1 or
         * 0, absent numbers as 0 and absent strings as empty, except temporarilyInvalidText, which
         * stays null when missing. The three statements are prepared once and reused for every
         * object.
         */
        @JvmStatic
        @Throws(IOException::class, JSONException::class)
        fun insertProducts(jsonReader: JsonReader, transaction: DbTransaction) {
            val productTemplateStmt = transaction
                    .prepare("INSERT INTO product_templates (name, product_owner_id, all_zones_text, valid_ticket_desc, confirm_text, zone_type, pt_id, purchase, allow_pickup_code, change_start_date, cancel_ticket, quick_purchase, send_receipt, nr_zones_valid_all, max_total_passanger, max_days_start_date, min_allow_repurchase, product_desc, min_count_discount, sales_intervals, usage_intervals, invalid_outside_usage_intervals, temporarily_invalid_text, valid_minutes_per_zone, allow_change_zones, allow_set_expiration_date, allow_additional_ticket) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)")
            val productsStmt = transaction.prepare("INSERT INTO products (product_id, profile_text_id, include_for_discount, valid_from_date, valid_to_date) VALUES (?,?,?,?,?)")
            // The products insert leaves pt_id out, so this update, run after each template, sets
            // pt_id to that template's id on every products row whose pt_id is null. A template's
            // nested products are inserted while its object is being read, so they are linked
            // before the next template starts.
            val productTemplateUpdateStmt = transaction.prepare("UPDATE products SET pt_id = ? WHERE pt_id IS NULL")

            jsonReader.beginArray()

            while (jsonReader.hasNext()) {
                jsonReader.beginObject()

                // Every per-template value resets here, so a field missing from one template never
                // inherits the value from the previous template.
                var changeStartDate = 0
                var sendReceipt = 0
                var quickPurchase = 0
                var cancelTicket = 0
                var purchase = 0
                var prePurchase = 0
                var nrOfZonesGetAll = 0
                var ownerId = 0
                var productTemplateId = 0
                var maxTotalNrPassengers = 0
                var maxDaysStartDate = 0
                var maxMinutesPurchaseBeforeExpire = 0
                var groupDiscountPassengerCount = 0
                var changeZones = 0
                var setExpirationDateStartDate = 0
                var invalidOutsideUsageIntervals = 0
                var validMinutesPerZoneText = ""
                var productDescription = ""
                var productName = ""
                var allZonesText = ""
                var validTicketDescription = ""
                var confirmText = ""
                var zoneType = ""
                var temporarilyInvalidText: String? = null
                // These defaults mean the interval and zone-minute columns are still bound, from
                // an empty schedule or map, when their keys are absent.
                var salesIntervals = DaySchedule(HashMap())
                var usageIntervals = DaySchedule(HashMap())
                var validMinutesPerZoneMap = IntegerMapParcelable(emptyMap())

                while (jsonReader.hasNext()) {
                    // Keys may appear in any order; each branch consumes exactly one value, and
                    // unknown keys are logged and skipped so the reader stays aligned.
                    when (val name = jsonReader.nextName()) {
                        "setExpirationDate" -> setExpirationDateStartDate = if (readNullableBoolean(jsonReader)) 1 else 0
                        "cancelTicket" -> cancelTicket = if (readNullableBoolean(jsonReader)) 1 else 0
                        "changeZones" -> changeZones = if (readNullableBoolean(jsonReader)) 1 else 0
                        "productName" -> productName = readNullableString(jsonReader)
                        "quickPurchase" -> quickPurchase = if (readNullableBoolean(jsonReader)) 1 else 0
                        "ownerId" -> ownerId = readNullableInt(jsonReader)
                        "productDescription" -> productDescription = readNullableString(jsonReader)
                        "products" -> {
                            // Each nested product becomes its own products row at once, before the
                            // enclosing template row is inserted.
                            jsonReader.beginArray()

                            while (jsonReader.hasNext()) {
                                jsonReader.beginObject()

                                // Null means no bound: both dates stay null unless a non-null
                                // "validDate" object supplies "from" or "to", and a null date is
                                // bound as SQL NULL.
                                var validFromDate: Long? = null
                                var validToDate: Long? = null
                                var profileTextId = 0
                                var productId = 0
                                var includeForDiscount = 0

                                while (jsonReader.hasNext()) {
                                    when (val productKey = jsonReader.nextName()) {
                                        "profileTextId" -> profileTextId = readNullableInt(jsonReader)
                                        "productId" -> productId = readNullableInt(jsonReader)
                                        "includeForDiscount" -> includeForDiscount = if (readNullableBoolean(jsonReader)) 1 else 0

                                        "validDate" -> {
                                            // A JSON null for validDate is consumed with
                                            // skipValue, so both dates remain null.
                                            if (jsonReader.peek() != JsonToken.NULL) {
                                                jsonReader.beginObject()

                                                while (jsonReader.hasNext()) {
                                                    // ISO timestamps are parsed to milliseconds and then
                                                    // divided by 1000 with integer truncation, so a
                                                    // parse of 90_999 ms stores 90 seconds.
                                                    when (val dateKey = jsonReader.nextName()) {
                                                        "from" -> validFromDate = parseIsoMillis(readNullableString(jsonReader)) / 1000
                                                        "to" -> validToDate = parseIsoMillis(readNullableString(jsonReader)) / 1000
                                                        else -> {
                                                            AppLog.verbose("Y8.e", "Ignoring " + dateKey + " in validDate")
                                                            jsonReader.skipValue()
                                                        }
                                                    }
                                                }

                                                jsonReader.endObject()
                                            } else {
                                                jsonReader.skipValue()
                                            }
                                        }
                                        else -> {
                                            AppLog.verbose("Y8.e", "Ignoring " + productKey + " in products")
                                            jsonReader.skipValue()
                                        }
                                    }
                                }

                                jsonReader.endObject()

                                // Products are bound in column order: product_id, profile_text_id,
                                // include_for_discount, then the two date bounds in seconds.
                                productsStmt.bindNumber(1, productId.toLong())
                                productsStmt.bindNumber(2, profileTextId.toLong())
                                productsStmt.bindNumber(3, includeForDiscount.toLong())
                                if (validFromDate == null) {
                                    productsStmt.bindNull(4)
                                } else {
                                    productsStmt.bindNumber(4, validFromDate)
                                }
                                if (validToDate == null) {
                                    productsStmt.bindNull(5)
                                } else {
                                    productsStmt.bindNumber(5, validToDate)
                                }
                                productsStmt.addBatch()
                            }

                            jsonReader.endArray()
                        }
                        "prePurchase" -> prePurchase = if (readNullableBoolean(jsonReader)) 1 else 0
                        "groupDiscountPassengerCount" -> groupDiscountPassengerCount = readNullableInt(jsonReader)
                        "nrOfZonesGetAll" -> nrOfZonesGetAll = readNullableInt(jsonReader)
                        "confirmText" -> confirmText = readNullableString(jsonReader)

                        "validMinutesPerZone" -> {
                            jsonReader.beginArray()
                            // Maps a zone count to its valid minutes; a repeated nrOfZones keeps
                            // the last value, and a missing count or minutes value counts as 0.
                            val parts = HashMap<Int, Int>()

                            while (jsonReader.hasNext()) {
                                jsonReader.beginObject()

                                var nrOfZones = 0
                                var validMinutes = 0

                                while (jsonReader.hasNext()) {
                                    when (val zoneKey = jsonReader.nextName()) {
                                        "nrOfZones" -> nrOfZones = readNullableInt(jsonReader)
                                        "validMinutes" -> validMinutes = readNullableInt(jsonReader)
                                        else -> {
                                            AppLog.verbose("Y8.e", "Ignoring " + zoneKey + " in valid minutes per zone")
                                            jsonReader.skipValue()
                                        }
                                    }
                                }

                                parts[nrOfZones] = validMinutes

                                jsonReader.endObject()
                            }

                            jsonReader.endArray()
                            validMinutesPerZoneMap = IntegerMapParcelable(parts)
                        }
                        "productTemplateId" -> productTemplateId = readNullableInt(jsonReader)

                        "salesIntervals" -> salesIntervals = parseIntervals(jsonReader)
                        "usageIntervals" -> usageIntervals = parseIntervals(jsonReader)
                        "maxTotalNrPassengers" -> maxTotalNrPassengers = readNullableInt(jsonReader)
                        "sendReceipt" -> sendReceipt = if (readNullableBoolean(jsonReader)) 1 else 0
                        "zoneType" -> zoneType = readNullableString(jsonReader)
                        "temporarilyInvalidText" -> temporarilyInvalidText = readNullableString(jsonReader)
                        "maxDaysStartDate" -> maxDaysStartDate = readNullableInt(jsonReader)
                        "validTicketDescription" -> validTicketDescription = readNullableString(jsonReader)
                        "allZonesText" -> allZonesText = readNullableString(jsonReader)
                        "purchase" -> purchase = if (readNullableBoolean(jsonReader)) 1 else 0
                        "changeStartDate" -> changeStartDate = if (readNullableBoolean(jsonReader)) 1 else 0
                        "invalidOutsideUsageIntervals" -> invalidOutsideUsageIntervals = if (readNullableBoolean(jsonReader)) 1 else 0
                        "maxMinutesPurchaseBeforeExpire" -> maxMinutesPurchaseBeforeExpire = readNullableInt(jsonReader)

                        else -> {
                            // Unknown template keys are logged at debug level, unlike the verbose
                            // logs of the nested parsers.
                            AppLog.logDebug("Y8.e", "Ignoring " + name + " in product templates")
                            jsonReader.skipValue()
                        }
                    }
                }

                jsonReader.endObject()
                // Parameters 1 to 27 match the column list of the template INSERT position by
                // position, so adding or moving a column means changing both the SQL and these
                // indexes together.
                productTemplateStmt.bindString(1, productName)
                productTemplateStmt.bindNumber(2, ownerId.toLong())
                productTemplateStmt.bindString(3, allZonesText)
                productTemplateStmt.bindString(4, validTicketDescription)
                productTemplateStmt.bindString(5, confirmText)
                productTemplateStmt.bindString(6, zoneType)
                productTemplateStmt.bindNumber(7, productTemplateId.toLong())
                productTemplateStmt.bindNumber(8, purchase.toLong())
                productTemplateStmt.bindNumber(9, prePurchase.toLong())
                productTemplateStmt.bindNumber(10, changeStartDate.toLong())
                productTemplateStmt.bindNumber(11, cancelTicket.toLong())
                productTemplateStmt.bindNumber(12, quickPurchase.toLong())
                productTemplateStmt.bindNumber(13, sendReceipt.toLong())
                productTemplateStmt.bindNumber(14, nrOfZonesGetAll.toLong())
                productTemplateStmt.bindNumber(15, maxTotalNrPassengers.toLong())
                productTemplateStmt.bindNumber(16, maxDaysStartDate.toLong())
                productTemplateStmt.bindNumber(17, maxMinutesPurchaseBeforeExpire.toLong())
                productTemplateStmt.bindString(18, productDescription)
                productTemplateStmt.bindNumber(19, groupDiscountPassengerCount.toLong())
                // The schedules and the zone-minute map are flattened to JSON strings because each
                // one is stored in a single text column.
                productTemplateStmt.bindString(20, salesIntervals.toJsonString())
                productTemplateStmt.bindString(21, usageIntervals.toJsonString())
                productTemplateStmt.bindNumber(22, invalidOutsideUsageIntervals.toLong())

                // Only an absent key leaves this text null; a value that is present is bound as a
                // string.
                if (temporarilyInvalidText != null) {
                    productTemplateStmt.bindString(23, temporarilyInvalidText)
                } else {
                    productTemplateStmt.bindNull(23)
                }

                // Stored as [{"z": zones, "m": minutes}, ...]
                val priceMapStr = JSONArray()

                // Each map entry becomes one object, so the map {2: 90} is stored as
                // [{"z":2,"m":90}]; entries follow the map's iteration order.
                for ((key, value) in validMinutesPerZoneMap.map) {
                    val priceObject = JSONObject()
                    priceObject.put("z", key)
                    priceObject.put("m", value)
                    priceMapStr.put(priceObject)
                }

                validMinutesPerZoneText = priceMapStr.toString()

                productTemplateStmt.bindString(24, validMinutesPerZoneText)
                productTemplateStmt.bindNumber(25, changeZones.toLong())
                productTemplateStmt.bindNumber(26, setExpirationDateStartDate.toLong())
                // The last column is always bound to 0 and is not read from the JSON.
                productTemplateStmt.bindNumber(27, 0)
                productTemplateStmt.addBatch()
                // Runs after addBatch, so the template row already exists when its products are
                // linked; the id used is productTemplateId, which is 0 if the key was absent.
                productTemplateUpdateStmt.bindNumber(1, productTemplateId.toLong())
                productTemplateUpdateStmt.execute()
            }

            jsonReader.endArray()
            productTemplateStmt.close()
            productsStmt.close()
            productTemplateUpdateStmt.close()
        }
    }
}

/** Binds the whole number [value] to the 1-based parameter [index]. */
private fun SupportSQLiteStatement.bindNumber(index: Int, value: Long) = bindLong(index, value)

/** Inserts the row bound so far; the next row rebinds every parameter. */
private fun SupportSQLiteStatement.addBatch() {
    // Runs the insert at once instead of queuing it, so rows reach the database one by one inside
    // the open transaction; the returned row id is discarded.
    executeInsert()
}
