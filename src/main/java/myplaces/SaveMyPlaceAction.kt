package myplaces

import app.db.tables.TblMyPlace
import io.reactivex.functions.Action
import no.calvadex.mobile.reise.model.entur.MyPlace
import androidx.room.RoomDatabase

class SaveMyPlaceAction(
    private val presenter: MyPlacePresenter,
    private val myPlace: MyPlace
) : Action {

    override fun run() {
        val ticketDao = presenter.db.getTicketDao()
        val tblMyPlace = TblMyPlace(
            myPlace.dbId,
            myPlace.myName,
            myPlace.place?.id,
            5
        )
        val roomDatabase = ticketDao.roomDatabase as RoomDatabase
        roomDatabase.beginTransaction()
        // The transaction is marked successful only when deleteRecord returns normally; it ends
        // in finally, even when the delete throws.
        try {
            ticketDao.deleteRecord(tblMyPlace)
            roomDatabase.setTransactionSuccessful()
        } finally {
            roomDatabase.endTransaction()
        }
    }
}
