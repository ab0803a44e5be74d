/*
 * Loads the TblPlace rows for a list of place ids in one query and groups them by id. byId builds
 * an IN clause with one placeholder per id and passes the ids as bound arguments. It then turns
 * each cursor row into a TblPlace through readPlace, which finds every column by name and checks
 * the nullable ones with isNull before reading.
 */
package data

import android.database.Cursor
import androidx.room.RoomDatabase
import app.db.tables.TblPlace

/** Reads the place rows (table TblPlace) that other place tables point to by place id. */
internal object PlaceRows {
    /** The rows stored under each of [placeIds], by id; an id with no row is left out. */
    fun byId(database: RoomDatabase, placeIds: List<String>): Map<String, List<TblPlace>> {
        // With no ids there is nothing to look up, so no query runs and the caller gets an empty
        // map.
        if (placeIds.isEmpty()) {
            return emptyMap()
        }
        // One placeholder per id, e.g. three ids give "?,?,?", so the ids are bound as arguments
        // and not spliced into the SQL.
        val placeholders = placeIds.joinToString(",") { "?" }
        val result = HashMap<String, MutableList<TblPlace>>()
        database.query("SELECT * FROM TblPlace WHERE placeId IN ($placeholders)", placeIds.toTypedArray()).use { cursor ->
            while (cursor.moveToNext()) {
                val place = readPlace(cursor)
                // Rows sharing a placeId all land in that id's list.
                result.getOrPut(place.placeId) { ArrayList() }.add(place)
            }
        }
        return result
    }

    private fun readPlace(cursor: Cursor): TblPlace {
        fun nullableInt(column: String): Int? {
            val index = cursor.getColumnIndexOrThrow(column)
            // Checking isNull first returns null for a NULL column instead of a number.
            return if (cursor.isNull(index)) null else cursor.getInt(index)
        }
        val streetIndex = cursor.getColumnIndexOrThrow("street")
        return TblPlace(
            cursor.getString(cursor.getColumnIndexOrThrow("placeId")),
            cursor.getString(cursor.getColumnIndexOrThrow("name")),
            cursor.getString(cursor.getColumnIndexOrThrow("locality")),
            cursor.getString(cursor.getColumnIndexOrThrow("county")),
            if (cursor.isNull(streetIndex)) null else cursor.getString(streetIndex),
            nullableInt("transportationType"),
            nullableInt("secondaryTransportationType"),
            nullableInt("thirdTransportationType"),
            nullableInt("fourthTransportationType"),
            cursor.getInt(cursor.getColumnIndexOrThrow("type")),
            cursor.getDouble(cursor.getColumnIndexOrThrow("latitude")),
            cursor.getDouble(cursor.getColumnIndexOrThrow("longitude")),
        )
    }
}
