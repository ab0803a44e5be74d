package util

import android.database.Cursor
import android.content.Context
import android.os.Looper
import androidx.sqlite.db.SimpleSQLiteQuery
import app.context.TicketWidgetUtils
import app.context.triggerWidgetUpdate
import app.data.TypedHolder
import app.ticket2.SecureTicketRaw
import no.calvadex.mobile.db.AppDatabase
import no.calvadex.mobile.restful.TraceId

/** The ticket service's reads of the stored secure tickets, and the widget refresh after them. */
object TicketHelper {

    /**
     * The stored secure tickets that [spec] selects, in the ticket list's order, each with its
     * data parsed. Must not run on the main thread, nor before the migrations have built the
     * database.
     */
    @JvmStatic
    fun readTickets(spec: TypedHolder): List<SecureTicketRaw> {
        if (Looper.getMainLooper().isCurrentThread) {
            throw IllegalStateException("Cannot access database on the main thread since it may potentially lock the UI for a long periods of time.")
        }
        AppDatabase.instance
            ?: throw IllegalStateException("Cannot access database until migrations have been done.")
        return readSecureTickets(AppDatabase.readDatabase.query(SimpleSQLiteQuery(secureTicketsSql(spec.buildTicketsQuery()))))
    }

    /**
     * The read of the secure tickets that the ticket list query [listSql] picks, in its order:
     * pickup-code rows have no ticket id and drop out of the join. The secure part is kept in
     * tickets_data under the ticket's _id, and the passenger count is the sum of the ticket's
     * profile counts.
     */
    @JvmStatic
    fun secureTicketsSql(listSql: String): String =
        "SELECT d.version, IFNULL((SELECT SUM(p.count) FROM ticket_profiles p WHERE p.ticket_id = d._id), 0)," +
                " d.data, d.qr_code, d.animation FROM (" + listSql + ") q" +
                " JOIN tickets_data d ON d._id = q.ticket__id"

    /** The rows of a [secureTicketsSql] read, each with its data parsed; closes [cursor]. */
    @JvmStatic
    fun readSecureTickets(cursor: Cursor): List<SecureTicketRaw> = cursor.use {
        val tickets = ArrayList<SecureTicketRaw>(it.count)
        while (it.moveToNext()) {
            val raw = SecureTicketRaw(it.getInt(0), it.getInt(1), it.getString(2), it.getString(3), it.getString(4))
            raw.parseTicket()
            tickets.add(raw)
        }
        tickets
    }

    /** Asks the ticket widgets to redraw (see [TicketWidgetUtils.triggerWidgetUpdate]). */
    @JvmStatic
    fun updateWidgets(context: Context, traceId: TraceId) {
        TicketWidgetUtils.triggerWidgetUpdate(context, traceId)
    }
}
