package app.place.mapping

import app.db.tables.TblRecentPlace
import io.reactivex.schedulers.Schedulers
import no.calvadex.mobile.db.AppDatabase
import no.calvadex.mobile.reise.model.entur.Place

/**
 * Wraps an AppDatabase so it can be passed or injected as a single value.
 */
class DatabaseHolder(val db: AppDatabase) {

    /**
     * Records [place] as just picked, in the background: the place is stored anew, and its
     * recent-place row counts one more use, dated now (in seconds); a first use adds the row.
     */
    fun addRecentPlace(place: Place) {
        Schedulers.io().scheduleDirect {
            db.getPlaceDao().insert(PlaceMapper.toPlaceRecord(place))
            db.runInTransaction(Runnable {
                val uses = db.query("SELECT count FROM TblRecentPlace WHERE id = ?", arrayOf<Any?>(place.id)).use { cursor ->
                    if (cursor.moveToFirst()) cursor.getInt(0) else 0
                }
                val now = System.currentTimeMillis() / 1000
                val dao = db.getTblPlaceDao()
                if (uses == 0) {
                    dao.primary.insert(TblRecentPlace(place.id, 1, now))
                } else {
                    dao.secondary.handle(TblRecentPlace(place.id, uses + 1, now))
                }
            })
        }
    }
}
