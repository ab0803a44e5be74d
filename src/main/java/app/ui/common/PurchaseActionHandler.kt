package app.ui.common

import app.db.tables.TblMyPlace
import data.TicketDao

/**
 * Stores the user's places in the static form the list-saving task calls: [deleteRecord] is
 * [TicketDao.deleteRecord], which rewrites the place's row under its id or adds it.
 */
object PurchaseActionHandler {
    @JvmStatic
    fun deleteRecord(dao: TicketDao, place: TblMyPlace) {
        dao.deleteRecord(place)
    }
}
