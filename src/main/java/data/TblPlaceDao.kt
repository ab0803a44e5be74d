package data

import androidx.room.RoomDatabase
import app.db.relations.TblPlaceWithEntries
import app.db.tables.TblPlace
import app.db.tables.TblRecentPlace
import io.reactivex.Single

/**
 * The recently used places (table TblRecentPlace). The database fills in the statements before
 * handing the DAO out: [primary] inserts, [secondary] updates a row by its id, and [kind] is the
 * database they run on.
 */
class TblPlaceDao {
    lateinit var primary: ProviderFactory
    lateinit var secondary: ListFactory
    lateinit var kind: RoomDatabase

    /** Every recent place with the place rows stored under its id, read when subscribed to. */
    fun selectRecentPlaces(): Single<List<TblPlaceWithEntries>> = Single.fromCallable {
        kind.beginTransaction()
        try {
            val recentPlaces = ArrayList<TblRecentPlace>()
            kind.query("SELECT * FROM TblRecentPlace", null).use { cursor ->
                val idIndex = cursor.getColumnIndexOrThrow("id")
                val countIndex = cursor.getColumnIndexOrThrow("count")
                val timeStampIndex = cursor.getColumnIndexOrThrow("timeStamp")
                while (cursor.moveToNext()) {
                    recentPlaces.add(
                        TblRecentPlace(cursor.getString(idIndex), cursor.getInt(countIndex), cursor.getLong(timeStampIndex))
                    )
                }
            }
            val placesById = PlaceRows.byId(kind, recentPlaces.map { it.id }.distinct())
            val result = recentPlaces.map { TblPlaceWithEntries(it, placesById[it.id].orEmpty()) }
            kind.setTransactionSuccessful()
            result
        } finally {
            kind.endTransaction()
        }
    }
}
