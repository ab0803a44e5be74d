package ext

import androidx.room.RoomDatabase
import app.ticket2.StopRecord
import app.transit.paging.RefreshController

/** Writes of the stop tables that go through the closest-stops DAO. */
object StopExtensions {
    /**
     * Replaces the rows of closest_stops with [stops]: each stop's id, its place in the list
     * (0 the closest) and the time of the position fix they were found for. The caller holds the
     * transaction, so a failure leaves the old rows in place.
     */
    @JvmStatic
    fun saveClosestStops(dao: RefreshController, stops: List<StopRecord>) {
        val database = dao.database as RoomDatabase
        database.compileStatement("DELETE FROM closest_stops").use { it.executeUpdateDelete() }
        // One stop per row: the table's unique index on stop_id turns a repeated stop into a
        // replacement rather than a failure.
        database.compileStatement(
            "INSERT OR REPLACE INTO closest_stops (stop_id, order_index, time_of_fix) VALUES (?, ?, ?)"
        ).use { statement ->
            for (stop in stops) {
                statement.bindString(1, stop.stopId)
                statement.bindLong(2, stop.position.toLong())
                statement.bindLong(3, stop.timestamp)
                statement.executeInsert()
                statement.clearBindings()
            }
        }
    }
}
