package dao

import android.database.Cursor
import android.util.JsonReader
import androidx.sqlite.db.SimpleSQLiteQuery
import androidx.sqlite.db.SupportSQLiteDatabase
import app.model.parcel.DaySchedule
import app.model.parcel.IntegerMapParcelable
import app.model.parcel.fromEpochMillis
import app.offline.ProductImporter
import app.products.ProductOwnerDef
import app.products.ProductTemplateDef
import app.products.SalesInterval
import app.zones.ZoneType
import org.json.JSONArray
import products.Product
import java.io.StringReader

/**
 * The row readers of AppDataManager's catalog queries. Kind 1 collects, from the rows of the
 * ticket query, the action id and product template id of each ticket or pickup code into two
 * sets; kind 0 reads a product row of DataUtils.queryProducts (the product beside its template's
 * columns) into a [Product], or null when the template's product owner is not stored.
 */
class RowCollector<R> private constructor(private val read: (Cursor) -> R) : (Cursor) -> R {

    override fun invoke(cursor: Cursor): R = read(cursor)

    companion object {
        /** Kind 1: adds each row's action id and product template id to [actionIds] and [templateIds]. */
        operator fun invoke(
            @Suppress("UNUSED_PARAMETER") kind: Int,
            actionIds: MutableSet<Int>,
            templateIds: MutableSet<Int>
        ): RowCollector<Unit> = RowCollector { c ->
            // A row is either a ticket or a pickup code; the other's columns are NULL.
            val prefix = if (c.isNull(c.getColumnIndexOrThrow("ticket_action_id"))) "pickup_code_" else "ticket_"
            actionIds.add(c.getInt(c.getColumnIndexOrThrow(prefix + "action_id")))
            templateIds.add(c.getInt(c.getColumnIndexOrThrow(prefix + "product_template_id")))
        }

        /**
         * Kind 0: the product of each row, with its template built once per template id; [owners]
         * are the product owners by owner id, and [database] gives the template's product rows
         * (the sale intervals of its products).
         */
        operator fun invoke(
            @Suppress("UNUSED_PARAMETER") kind: Int,
            database: SupportSQLiteDatabase,
            owners: Map<Int, ProductOwnerDef>
        ): RowCollector<Product?> {
            val templates = HashMap<Int, ProductTemplateDef?>()
            return RowCollector { c ->
                val templateId = c.getInt(c.getColumnIndexOrThrow("pt_id"))
                val template = templates.getOrPut(templateId) { readTemplate(c, database, owners) }
                template?.let {
                    Product(
                        c.getInt(c.getColumnIndexOrThrow("product_id")),
                        templateId,
                        c.getInt(c.getColumnIndexOrThrow("profile_text_id")),
                        it
                    )
                }
            }
        }

        /** The template of the current row, in the columns ProductImporter writes. */
        private fun readTemplate(
            c: Cursor,
            database: SupportSQLiteDatabase,
            owners: Map<Int, ProductOwnerDef>
        ): ProductTemplateDef? {
            fun int(name: String) = c.getInt(c.getColumnIndexOrThrow(name))
            fun flag(name: String) = int(name) != 0
            fun text(name: String): String? = c.getString(c.getColumnIndexOrThrow(name))
            val owner = owners[int("product_owner_id")] ?: return null
            val id = int("pt_id")
            return ProductTemplateDef(
                id,
                text("name") ?: "",
                text("product_desc") ?: "",
                owner,
                ZoneType.parseType(text("zone_type")),
                flag("purchase"),
                flag("allow_pickup_code"),
                flag("change_start_date"),
                flag("cancel_ticket"),
                flag("quick_purchase"),
                flag("send_receipt"),
                flag("allow_change_zones"),
                flag("allow_set_expiration_date"),
                flag("allow_additional_ticket"),
                int("nr_zones_valid_all"),
                int("max_days_start_date"),
                int("min_allow_repurchase"),
                text("valid_ticket_desc") ?: "",
                text("all_zones_text") ?: "",
                text("confirm_text") ?: "",
                int("min_count_discount"),
                schedule(text("sales_intervals")),
                schedule(text("usage_intervals")),
                flag("invalid_outside_usage_intervals"),
                text("temporarily_invalid_text"),
                minutesPerZone(text("valid_minutes_per_zone")),
                saleIntervals(database, id)
            )
        }

        private fun schedule(json: String?): DaySchedule =
            if (json.isNullOrBlank()) DaySchedule(HashMap()) else ProductImporter.parseIntervals(JsonReader(StringReader(json)))

        /** Stored as [{"z": zones, "m": minutes}, ...]. */
        private fun minutesPerZone(json: String?): IntegerMapParcelable {
            val map = HashMap<Int, Int>()
            if (!json.isNullOrBlank()) {
                val array = JSONArray(json)
                for (i in 0 until array.length()) {
                    val item = array.getJSONObject(i)
                    map[item.getInt("z")] = item.getInt("m")
                }
            }
            return IntegerMapParcelable(map)
        }

        /**
         * The sale interval of each product of the template, by product id: whether it counts for
         * the group discount, and its valid dates (stored in epoch seconds, NULL when open).
         */
        private fun saleIntervals(database: SupportSQLiteDatabase, templateId: Int): Map<Int, SalesInterval> {
            val intervals = LinkedHashMap<Int, SalesInterval>()
            database.query(SimpleSQLiteQuery("SELECT * FROM products WHERE pt_id = ?", arrayOf<Any?>(templateId))).use { c ->
                fun date(name: String) = c.getColumnIndexOrThrow(name).let { if (c.isNull(it)) null else fromEpochMillis(c.getLong(it) * 1000) }
                while (c.moveToNext()) {
                    val productId = c.getInt(c.getColumnIndexOrThrow("product_id"))
                    intervals[productId] = SalesInterval(
                        productId,
                        c.getInt(c.getColumnIndexOrThrow("profile_text_id")),
                        c.getInt(c.getColumnIndexOrThrow("include_for_discount")) != 0,
                        date("valid_from_date"),
                        date("valid_to_date")
                    )
                }
            }
            return intervals
        }
    }
}
