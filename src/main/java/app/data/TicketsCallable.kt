package app.data

import androidx.sqlite.db.SimpleSQLiteQuery
import androidx.sqlite.db.SupportSQLiteQuery
import app.ticket2.SecureTicketRaw
import java.util.concurrent.Callable
import transit.CarnetDao

/**
 * A read of the tickets DAO ([dao]) that Room's live data re-runs whenever the ticket tables
 * change. [kind] numbers the DAO's reads; the one the tree runs (kind 6) gives the stored secure
 * tickets of a ticket-list query ([query], the SQL of buildTicketQuery), in the list's order, each
 * with its data parsed: the same read as util.TicketHelper.readTickets.
 */
class TicketsCallable(val kind: Int, val dao: CarnetDao, val query: SupportSQLiteQuery) :
    Callable<List<SecureTicketRaw>> {

    override fun call(): List<SecureTicketRaw> {
        // Pickup-code rows have no ticket id and drop out of the join; the passenger count is the
        // sum of the ticket's profile counts.
        val sql = "SELECT d.version, IFNULL((SELECT SUM(p.count) FROM ticket_profiles p WHERE p.ticket_id = d._id), 0)," +
                " d.data, d.qr_code, d.animation FROM (" + query.sql + ") q" +
                " JOIN tickets_data d ON d._id = q.ticket__id"
        return dao.database.query(SimpleSQLiteQuery(sql)).use {
            val tickets = ArrayList<SecureTicketRaw>(it.count)
            while (it.moveToNext()) {
                val raw = SecureTicketRaw(it.getInt(0), it.getInt(1), it.getString(2), it.getString(3), it.getString(4))
                raw.parseTicket()
                tickets.add(raw)
            }
            tickets
        }
    }
}
