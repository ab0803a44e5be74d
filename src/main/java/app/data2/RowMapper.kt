package app.data2

import android.database.Cursor
import app.products.ProductOwnerDef
import app.ticket2.Zone
import org.json.JSONObject

/**
 * Turns the rows of a list into their models: as itself, a zone of the offline zone map from its
 * JSON form; [TICKET_JSON_MAPPER], a product owner from a row of the product_owners table.
 */
object RowMapper : (JSONObject) -> Zone {
    override fun invoke(json: JSONObject): Zone = Zone(json)

    @JvmField
    val TICKET_JSON_MAPPER: (Cursor) -> ProductOwnerDef = { cursor -> ProductOwnerDef(cursor) }
}
