package app.context

import android.os.Looper
import androidx.room.RoomSQLiteQuery
import androidx.room.util.query
import no.calvadex.mobile.db.AppDatabase

/**
 * The ticket twins of [PickupZoneUtils]: whether every stop or zone of a stored ticket is also
 * stored locally (in the stops or zones table, with the same owner).
 */
object TicketZoneUtils {
    @JvmStatic
    fun isTicketStopsComplete(ticketId: Long): Boolean = countMatches(
        "SELECT COUNT(*) FROM tickets WHERE ticket_id = ? AND \n        (SELECT COUNT(*) FROM ticket_stops WHERE ticket_id = tickets._id) = \n        (SELECT COUNT(*) FROM ticket_stops, stops WHERE ticket_stops.stop_id = stops.stop_id AND ticket_stops.owner_id = stops.owner_id AND ticket_stops.ticket_id = tickets._id)\n        != 0",
        ticketId
    )

    @JvmStatic
    fun isTicketZonesComplete(ticketId: Long): Boolean = countMatches(
        "SELECT COUNT(*) FROM tickets WHERE ticket_id = ? AND \n        (SELECT COUNT(*) FROM ticket_zones WHERE ticket_id = tickets._id) = \n        (SELECT COUNT(*) FROM ticket_zones, zones WHERE ticket_zones.zone_id = zones.zone_id AND ticket_zones.owner_id = zones.owner_id AND ticket_zones.ticket_id = tickets._id)\n        != 0",
        ticketId
    )

    // A ticket with no stop or zone rows counts as complete, since both counts are then zero.
    private fun countMatches(sql: String, ticketId: Long): Boolean {
        if (Looper.getMainLooper().isCurrentThread) {
            throw IllegalStateException("Cannot access database on the main thread since it may potentially lock the UI for a long periods of time.")
        }
        val instance = AppDatabase.instance ?: throw IllegalStateException("Cannot access database until migrations have been done.")
        val database = instance.getTicketsDao().database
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
