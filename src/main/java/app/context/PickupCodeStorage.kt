/*
 * Writes a pickup code and its child rows into the tickets DAO's SQLite database. The code's row
 * goes in with replace on conflict, and the returned row id is stored back on the code and used as
 * the parent key of every child row. Profile, zone and stop rows already under that id are deleted
 * before the wrapper's current ones are inserted, so saving twice leaves one set. Each location
 * lands in the stops table when it has a stop id, else in the zones table.
 */
package app.context

import android.content.ContentValues
import android.database.sqlite.SQLiteDatabase
import app.ticket2.PickupCodeWrapper
import transit.TicketsDao

/**
 * Stores [wrapper]'s pickup code on [dao]'s database: its row in pickup_codes (replacing the row of
 * the same key), and its profiles, zones and stops, whose earlier rows are replaced. The locations
 * belong to the product owner of the code's template. The caller runs this inside a transaction.
 */
fun BiometricSupport.saveRecord(dao: TicketsDao, wrapper: PickupCodeWrapper) {
    val db = dao.database.openHelper.writableDatabase
    val code = wrapper.raw
    val row = ContentValues()
    // A primaryKey of 0 marks a code not stored yet, so the insert gets a fresh id; a non-zero key
    // replaces that existing row.
    if (code.primaryKey == 0) row.putNull("_id") else row.put("_id", code.primaryKey)
    row.put("pickup_code", code.pickupCode)
    row.put("pickup_url", code.pickupUrl)
    row.put("pickup_code_id", code.pickupCodeId)
    row.put("status", code.status.name)
    row.put("order_type", code.orderType.code)
    row.put("name", code.name)
    row.put("product_template_id", code.productTemplateId)
    row.put("action_id", code.actionId)
    row.put("exclude_suggestion", if (code.excludeSuggestion) 1 else 0)
    row.put("purchased", code.purchased)
    row.put("cancelled", code.cancelled)
    row.put("zone_type", code.zoneType.code)
    row.put("adjacent_zones", if (code.adjacentZones) 1 else 0)
    row.put("number_of_zones", code.numberOfZones)
    row.put("valid_all_zones", if (code.validAllZones) 1 else 0)
    row.put("valid_area", code.validArea)
    row.put("price_text", code.priceText)
    row.put("payment_text", code.paymentText)
    row.put("pickup_code_ref", code.pickupCodeRef)
    val id = db.insert("pickup_codes", SQLiteDatabase.CONFLICT_REPLACE, row)
    // Keeping the id on the code makes a later save of the same object replace this row instead of
    // adding another.
    code.primaryKey = id.toInt()

    val args = arrayOf<Any?>(id)
    db.execSQL("DELETE FROM pickup_code_profiles WHERE pickup_code_id = ?", args)
    db.execSQL("DELETE FROM pickup_code_zones WHERE pickup_code_id = ?", args)
    db.execSQL("DELETE FROM pickup_code_stops WHERE pickup_code_id = ?", args)
    for (profile in wrapper.profiles) {
        val values = ContentValues()
        values.put("pickup_code_id", id)
        values.put("profile_id", profile.profileId)
        values.put("count", profile.count)
        values.put("product_id", profile.productId)
        db.insert("pickup_code_profiles", SQLiteDatabase.CONFLICT_NONE, values)
    }
    // Every location row takes this single owner, the product owner of the code's action.
    val ownerId = wrapper.action.productOwner.ownerId
    for (location in wrapper.locations) {
        val values = ContentValues()
        values.put("pickup_code_id", id)
        values.put("owner_id", ownerId)
        values.put("zone_id", location.getZoneId())
        val stopId = location.getStopId()
        // For example, a location with both a stop id and a zone id goes to pickup_code_stops with
        // both ids; one without a stop id goes to pickup_code_zones, and a null name is stored as
        // "".
        if (stopId != null) {
            values.put("stop_id", stopId)
            values.put("name", location.getStopName().orEmpty())
            db.insert("pickup_code_stops", SQLiteDatabase.CONFLICT_NONE, values)
        } else {
            values.put("name", location.getName().orEmpty())
            db.insert("pickup_code_zones", SQLiteDatabase.CONFLICT_NONE, values)
        }
    }
}
