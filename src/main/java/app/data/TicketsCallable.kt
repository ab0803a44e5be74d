package app.data

import androidx.sqlite.db.SimpleSQLiteQuery
import androidx.sqlite.db.SupportSQLiteQuery
import app.ticket2.SecureTicketRaw
import java.util.concurrent.Callable
import transit.CarnetDao
import util.TicketHelper

/**
 * A read of the tickets DAO ([dao]) that Room's live data re-runs whenever the ticket tables
 * change. [kind] numbers the DAO's reads; the one the tree runs (kind 6) gives the stored secure
 * tickets of a ticket-list query ([query], the SQL of buildTicketQuery), in the list's order, each
 * with its data parsed: the read of util.TicketHelper.readTickets.
 */
class TicketsCallable(val kind: Int, val dao: CarnetDao, val query: SupportSQLiteQuery) :
    Callable<List<SecureTicketRaw>> {

    override fun call(): List<SecureTicketRaw> =
        TicketHelper.readSecureTickets(dao.database.query(SimpleSQLiteQuery(TicketHelper.secureTicketsSql(query.sql))))
}
