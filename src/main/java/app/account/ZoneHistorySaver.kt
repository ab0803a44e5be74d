package app.account

import android.content.Context
import kotlin.coroutines.Continuation
import android.os.Looper
import androidx.room.EntityInsertionAdapter as HistoryDao
import app.location.model.AbstractPickedLocation
import app.ticket2.ZoneKey
import no.calvadex.mobile.db.AppDatabase
import androidx.room.RoomDatabase as AppDatabase2

/**
 * Records a picked zone and its transport mode with the current time in epoch seconds.
 */
internal suspend fun saveZoneHistory(context: Context, zone: AbstractPickedLocation) {
    // A location without a zone id throws here, before any database access.
    val zoneId = zone.getZone()?.zone?.zoneId ?: error("Trying to save to ZoneHistory without a zoneId.")
    ZoneKey(0, zone.getTransportMode(), System.currentTimeMillis() /1000, zoneId)
        .also {
            // Database work is refused on the main thread.
            check(!Looper.getMainLooper().isCurrentThread) { "Cannot access database on the main thread since it may potentially lock the UI for a long periods of time." }
            val database = AppDatabase.instance ?: error("Cannot access database until migrations have been done.")
            val dao = database.historyDao()
            val roomDatabase = dao.database as AppDatabase2
            // A blocking transaction is not allowed inside an open suspending one.
            roomDatabase.assertNotSuspendingTransaction()
            roomDatabase.beginTransaction()
            try {
                (dao.zoneHistoryAdapter as HistoryDao<ZoneKey>).insert(it)
                // Only reached when insert succeeds; otherwise endTransaction rolls back.
                roomDatabase.setTransactionSuccessful()
            } finally {
                roomDatabase.endTransaction()
            }
        }
}

/**
 * Saves a picked zone to the history (see saveZoneHistory) when run with a context. The launcher
 * runs it as a suspend function of the context; a completion passed by a caller is not used, since
 * the suspend call carries its own.
 */
class ZoneHistorySaver(private val zone: AbstractPickedLocation, @Suppress("UNUSED_PARAMETER") completion: Continuation<*>? = null) : suspend (Context) -> Unit {
    override suspend fun invoke(context: Context): Unit = saveZoneHistory(context, zone)
}
