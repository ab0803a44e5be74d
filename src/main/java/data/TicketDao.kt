package data

import android.database.Cursor
import androidx.room.RoomDatabase
import app.db.tables.TblMyPlace
import app.db.tables.TblPlace
import relations.MyPlaceRecord

/**
 * The user's own places (table TblMyPlace). The database fills in the statements before handing
 * the DAO out: [primary] inserts, [secondary] updates a row by its id, [tertiary] deletes by id,
 * and [kind] is the database they run on.
 */
class TicketDao {
    lateinit var primary: ProviderFactory
    lateinit var secondary: QueryFactory
    lateinit var tertiary: QueryFactory
    lateinit var kind: RoomDatabase

    val roomDatabase: RoomDatabase
        get() = kind

    fun insert(place: TblMyPlace) {
        kind.assertNotSuspendingTransaction()
        kind.beginTransaction()
        try {
            primary.insert(place)
            kind.setTransactionSuccessful()
        } finally {
            kind.endTransaction()
        }
    }

    /**
     * Stores [place] under its id: the stored row is rewritten, and a place that has no row yet
     * (a new place, or one whose id is unset) is added. The save screens store edited and new
     * places, and the reordered list, through this one call.
     */
    fun deleteRecord(place: TblMyPlace) {
        kind.assertNotSuspendingTransaction()
        kind.beginTransaction()
        try {
            if (place.id == null || secondary.handle(place) == 0) {
                primary.insert(place)
            }
            kind.setTransactionSuccessful()
        } finally {
            kind.endTransaction()
        }
    }

    fun deleteById(id: Long) {
        kind.assertNotSuspendingTransaction()
        val statement = tertiary.acquire()
        statement.bindLong(1, id)
        try {
            kind.beginTransaction()
            try {
                statement.executeUpdateDelete()
                kind.setTransactionSuccessful()
            } finally {
                kind.endTransaction()
            }
        } finally {
            tertiary.release(statement)
        }
    }

    /** Every stored place, each with the place rows its placeId points to. */
    fun loadPlaces(): List<MyPlaceRecord> {
        kind.assertNotSuspendingTransaction()
        kind.beginTransaction()
        try {
            val myPlaces = ArrayList<TblMyPlace>()
            kind.query("SELECT * FROM TblMyPlace", null).use { cursor ->
                val idIndex = cursor.getColumnIndexOrThrow("id")
                val nameIndex = cursor.getColumnIndexOrThrow("name")
                val placeIdIndex = cursor.getColumnIndexOrThrow("placeId")
                val listPositionIndex = cursor.getColumnIndexOrThrow("listPosition")
                while (cursor.moveToNext()) {
                    myPlaces.add(
                        TblMyPlace(
                            if (cursor.isNull(idIndex)) null else cursor.getLong(idIndex),
                            cursor.getString(nameIndex),
                            if (cursor.isNull(placeIdIndex)) null else cursor.getString(placeIdIndex),
                            if (cursor.isNull(listPositionIndex)) null else cursor.getInt(listPositionIndex),
                        )
                    )
                }
            }
            val placesById = loadPlacesById(myPlaces.mapNotNull { it.placeId }.distinct())
            val records = myPlaces.map { MyPlaceRecord(it, placesById[it.placeId].orEmpty()) }
            kind.setTransactionSuccessful()
            return records
        } finally {
            kind.endTransaction()
        }
    }

    private fun loadPlacesById(placeIds: List<String>): Map<String, List<TblPlace>> {
        if (placeIds.isEmpty()) {
            return emptyMap()
        }
        val placeholders = placeIds.joinToString(",") { "?" }
        val result = HashMap<String, MutableList<TblPlace>>()
        kind.query("SELECT * FROM TblPlace WHERE placeId IN ($placeholders)", placeIds.toTypedArray()).use { cursor ->
            while (cursor.moveToNext()) {
                val place = readPlace(cursor)
                result.getOrPut(place.placeId) { ArrayList() }.add(place)
            }
        }
        return result
    }

    private fun readPlace(cursor: Cursor): TblPlace {
        fun nullableInt(column: String): Int? {
            val index = cursor.getColumnIndexOrThrow(column)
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
