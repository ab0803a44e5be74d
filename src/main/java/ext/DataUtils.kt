package ext

import android.database.Cursor
import androidx.sqlite.db.SimpleSQLiteQuery
import androidx.sqlite.db.SupportSQLiteDatabase
import app.products.ProductOwnerDef
import app.products.ProductQuery

/** Reads of the product catalog tables (product_templates, product_owners). */
object DataUtils {
    /**
     * The product_templates rows of the templates in [lookup]'s ids, or every template when it
     * names none. The caller maps the cursor (more than once) and closes it.
     */
    @JvmStatic
    fun queryProducts(lookup: ProductQuery, database: SupportSQLiteDatabase): Cursor {
        val ids = lookup.ids
        if (ids.isNullOrEmpty()) {
            return database.query(SimpleSQLiteQuery("SELECT * FROM product_templates"))
        }
        val placeholders = ids.joinToString(",") { "?" }
        return database.query(
            SimpleSQLiteQuery("SELECT * FROM product_templates WHERE pt_id IN ($placeholders)", ids.toTypedArray())
        )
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
