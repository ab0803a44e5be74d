package app.account

import android.content.Context
import kotlin.coroutines.Continuation
import android.os.Looper
import androidx.room.EntityInsertionAdapter as HistoryDao
import app.location.model.AbstractPickedLocation
import app.location.model.StopItem
import app.ticket2.StopRecord2
import no.calvadex.mobile.db.AppDatabase
import androidx.room.RoomDatabase as AppDatabase2

/**
 * Records a picked stop with the current time in epoch seconds; the cast means only StopItem is
 * accepted.
 */
internal suspend fun saveStopHistory(context: Context, stop: AbstractPickedLocation) {
    // uid 0 is passed as the key value; the timestamp divides milliseconds by 1000.
    StopRecord2((stop as StopItem).stop.id, uid = 0, System.currentTimeMillis() / 1000).also {
        check(!Looper.getMainLooper().isCurrentThread) { "Cannot access database on the main thread since it may potentially lock the UI for a long periods of time." }
        val database = AppDatabase.instance ?: error("Cannot access database until migrations have been done.")
        val dao = database.historyDao()
        val roomDatabase = dao.database as AppDatabase2
        // Throws if a suspending transaction is open on this thread, since a blocking transaction
        // cannot nest inside it.
        roomDatabase.assertNotSuspendingTransaction()
        roomDatabase.beginTransaction()
        try {
            (dao.stopHistoryAdapter as HistoryDao<StopRecord2>).insert(it)
            // Without this mark, endTransaction rolls the insert back, which happens when insert
            // throws.
            roomDatabase.setTransactionSuccessful()
        } finally {
            roomDatabase.endTransaction()
        }
    }
}

/**
 * Saves a picked stop to the history (see saveStopHistory) when run with a context. The launcher
 * runs it as a suspend function of the context; a completion passed by a caller is not used, since
 * the suspend call carries its own.
 */
class StopHistorySaver(private val stop: AbstractPickedLocation, @Suppress("UNUSED_PARAMETER") completion: Continuation<*>? = null) : suspend (Context) -> Unit {
    override suspend fun invoke(context: Context): Unit = saveStopHistory(context, stop)
}
