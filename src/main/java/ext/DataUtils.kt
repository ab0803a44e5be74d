package ext

import android.database.Cursor
import androidx.sqlite.db.SimpleSQLiteQuery
import androidx.sqlite.db.SupportSQLiteDatabase
import app.products.ProductOwnerDef
import app.products.ProductQuery

/** Reads of the product catalog tables (product_templates, product_owners). */
object DataUtils {
    /**
     * One row per product of the templates in [lookup]'s ids (and its include filter, less its
     * exclude filter), or of every template when it names none: the product's product_id and
     * profile_text_id beside all the columns of its product_templates row. The caller maps the
     * cursor (more than once) and closes it.
     */
    @JvmStatic
    fun queryProducts(lookup: ProductQuery, database: SupportSQLiteDatabase): Cursor {
        val conditions = ArrayList<String>()
        val args = ArrayList<Any?>()
        // Each id list becomes an IN list of bound values; an empty or absent list does not restrict.
        fun inList(column: String, ids: Collection<Int>?, negate: Boolean) {
            if (ids.isNullOrEmpty()) return
            conditions.add(column + (if (negate) " NOT IN (" else " IN (") + ids.joinToString(",") { "?" } + ")")
            args.addAll(ids)
        }
        inList("product_templates.pt_id", lookup.ids, false)
        inList("product_templates.pt_id", lookup.includeFilter, false)
        inList("product_templates.pt_id", lookup.excludeFilter, true)
        val where = if (conditions.isEmpty()) "" else " WHERE " + conditions.joinToString(" AND ")
        return database.query(SimpleSQLiteQuery(
                "SELECT products.product_id, products.profile_text_id, product_templates.* FROM products" +
                    " JOIN product_templates ON products.pt_id = product_templates.pt_id$where",
                args.toTypedArray()
            ))
    }

    /**
     * The product owners named by [ownerIds] (the templates' product_owner_id values, repeats
     * allowed), by owner id; an id with no stored owner is left out.
     */
    @JvmStatic
    fun loadTemplates(ownerIds: List<*>, database: SupportSQLiteDatabase): Map<Int, ProductOwnerDef> {
        val ids = ownerIds.filterNotNull().distinct()
        if (ids.isEmpty()) {
            return emptyMap()
        }
        val placeholders = ids.joinToString(",") { "?" }
        val owners = LinkedHashMap<Int, ProductOwnerDef>()
        database.query(
            SimpleSQLiteQuery("SELECT * FROM product_owners WHERE owner_id IN ($placeholders)", ids.toTypedArray())
        ).use { cursor ->
            while (cursor.moveToNext()) {
                val owner = ProductOwnerDef(cursor)
                owners[owner.ownerId] = owner
            }
        }
        return owners
    }
}
