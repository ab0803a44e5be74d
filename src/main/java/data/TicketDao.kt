package data

import androidx.room.RoomDatabase
import app.db.tables.TblMyPlace
import relations.MyPlaceRecord
import io.reactivex.Maybe
import io.reactivex.Single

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

    /** The database the statements run on (see [kind]). */
    val database: RoomDatabase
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

    /** Every stored place (for the names already taken), read when subscribed to. */
    val allNames: Single<List<MyPlaceRecord>>
        get() = Single.fromCallable { loadPlaces() }

    /** Every stored place (see [loadPlaces]), read when subscribed to; the search screen waits for them. */
    fun sectionsAndTickets(): Maybe<List<MyPlaceRecord>> = Maybe.fromCallable { loadPlaces() }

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
            val placesById = PlaceRows.byId(kind, myPlaces.mapNotNull { it.placeId }.distinct())
            val records = myPlaces.map { MyPlaceRecord(it, placesById[it.placeId].orEmpty()) }
            kind.setTransactionSuccessful()
            return records
        } finally {
            kind.endTransaction()
        }
    }
}
