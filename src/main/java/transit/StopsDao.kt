package transit

import androidx.room.RoomDatabase
import app.location.model.StopItem
import db.query.StopDbQuery
import ext.DataExtensions
import ext.queryStops
import io.reactivex.Single

/** The DAO of the `stops` table (the stops of the offline stop list); it keeps the database it works on. */
class StopsDao(@JvmField val database: RoomDatabase) {

    /**
     * The stops whose ids stand in `stops_history` (the stops picked before), each in its zone,
     * read when subscribed to; the most recently used come first (the stop query's order).
     */
    fun loadPlacesByIds(): Single<List<StopItem>> = Single.fromCallable {
        val ids = ArrayList<String>()
        database.query("SELECT stop_id FROM stops_history ORDER BY last_used DESC", null).use { cursor ->
            while (cursor.moveToNext()) {
                ids.add(cursor.getString(0))
            }
        }
        if (ids.isEmpty()) {
            emptyList()
        } else {
            // The stop query reads no owner; its ids filter keeps the picked stops only.
            DataExtensions.queryStops(StopDbQuery(0).apply { stopIds = ids })
        }
    }
}
