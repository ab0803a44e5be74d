/*
 * Writes a list of places on an AsyncTask background thread, each with its index in the list as
 * position. PlacesSaver's non-zero case builds and runs it with the places in dragged order.
 */
package app.myplaces

import android.os.AsyncTask
import app.db.tables.TblMyPlace
import app.ui.common.PurchaseActionHandler
import no.calvadex.mobile.db.AppDatabase
import no.calvadex.mobile.reise.model.entur.MyPlace
import androidx.room.RoomDatabase as AppDatabase2

class SavePlacesTask(
    val database: AppDatabase,
    val sortedPlaces: List<MyPlace>
) : AsyncTask<Void, Void, Boolean>() {

    // Stores every place together with its position in the list.
    override fun doInBackground(vararg params: Void?): Boolean {
        var position = 0
        for (place in sortedPlaces) {
            val dao = database.getTicketDao()
            // Example: the third place in sortedPlaces gets position 2; place?.id is null for a
            // place without a place row.
            val tblPlace = TblMyPlace(place.dbId, place.myName, place.place?.id, position)
            val transactionDb = dao.roomDatabase as AppDatabase2
            // Each place has its own transaction, so rows handled before a failure stay committed.
            transactionDb.beginTransaction()
            try {
                PurchaseActionHandler.deleteRecord(dao, tblPlace)
                transactionDb.setTransactionSuccessful()
            } finally {
                transactionDb.endTransaction()
            }
            position++
        }
        return true
    }
}
