package app.context

import android.os.Looper
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.room.util.query
import no.calvadex.mobile.db.AppDatabase

/**
 * The ticket counterparts of the pickup-code completeness checks ([isPickupCodeStopsComplete],
 * [isPickupCodeZonesComplete]): whether every stop or zone of a stored ticket is also stored
 * locally, matched by id and owner.
 */
object TicketZoneUtils {

    /** Whether each ticket_stops row of ticket [ticketId] has a stops row with the same stop_id and owner_id. */
    @JvmStatic
    fun isTicketStopsComplete(ticketId: Long): Boolean = countsMatch(
        "SELECT COUNT(*) FROM tickets WHERE ticket_id = ? AND \n        (SELECT COUNT(*) FROM ticket_stops WHERE ticket_id = tickets._id) = \n        (SELECT COUNT(*) FROM ticket_stops, stops WHERE ticket_stops.stop_id = stops.stop_id AND ticket_stops.owner_id = stops.owner_id AND ticket_stops.ticket_id = tickets._id)\n        != 0",
        ticketId
    )

    /** Whether each ticket_zones row of ticket [ticketId] has a zones row with the same zone_id and owner_id. */
    @JvmStatic
    fun isTicketZonesComplete(ticketId: Long): Boolean = countsMatch(
        "SELECT COUNT(*) FROM tickets WHERE ticket_id = ? AND \n        (SELECT COUNT(*) FROM ticket_zones WHERE ticket_id = tickets._id) = \n        (SELECT COUNT(*) FROM ticket_zones, zones WHERE ticket_zones.zone_id = zones.zone_id AND ticket_zones.owner_id = zones.owner_id AND ticket_zones.ticket_id = tickets._id)\n        != 0",
        ticketId
    )

    // As the pickup-code checks: off the main thread only, and an empty result reads as incomplete.
    private fun countsMatch(sql: String, ticketId: Long): Boolean {
        if (Looper.getMainLooper().isCurrentThread) {
            throw IllegalStateException("Cannot access database on the main thread since it may potentially lock the UI for a long periods of time.")
        }
        val instance = AppDatabase.instance ?: throw IllegalStateException("Cannot access database until migrations have been done.")
        val database = instance.getClosestStopsDao().database as RoomDatabase
        val statement = RoomSQLiteQuery.acquire(sql, 1)
        statement.bindLong(1, ticketId)
        database.assertNotSuspendingTransaction()
        val cursor = query(database, statement, false)
        try {
            return cursor.moveToFirst() && cursor.getInt(0) != 0
        } finally {
            cursor.close()
            statement.release()
        }
    }
}
