package no.calvadex.mobile.db

import android.content.Context
import androidx.room.RoomDatabase
import app.datastore.AppComponents
import app.misc.TypedDelegate
import androidx.sqlite.db.SupportSQLiteDatabase
import data.PlaceDao
import data.TblPlaceDao
import data.TicketDao
import app.data.TypedHolder
import transit.ActionsDao
import transit.CarnetDao
import transit.PickupCodesDao
import transit.TicketsDao as PriceInfo
import app.transit.paging.RefreshController
import payment2.DatabaseHelper
import transit.HistoryDao
import transit.StopsDao
import transit.ZonesDao

/**
 * Each getter returns one DAO for this database. Several return types carry names unlike the
 * getter, so the getter name is the way to tell which DAO is meant.
 */
abstract class AppDatabase : RoomDatabase() {
    abstract fun getTblPlaceDao(): TblPlaceDao
    abstract fun getPlaceDao(): PlaceDao
    abstract fun getTicketsDao(): PriceInfo
    abstract fun getClosestStopsDao(): RefreshController
    abstract fun getZonesDao(): ZonesDao
    abstract fun getStopsDao(): StopsDao
    abstract fun getCarnetDao(): CarnetDao
    abstract fun getPickupCodesDao(): PickupCodesDao
    abstract fun getActionsDao(): ActionsDao
    abstract fun getRealtimeFavoritesDao(): TypedHolder
    abstract fun getTicketDao(): TicketDao

    @Volatile
    private var historyDao: HistoryDao? = null

    /** The DAO of the stop and zone pick histories, made on first use and kept. */
    fun historyDao(): HistoryDao =
        historyDao ?: synchronized(this) { historyDao ?: HistoryDao(this).also { historyDao = it } }

    companion object {
        /** The database; null until [lock] has built it, after the migrations. */
        @JvmField
        var instance: AppDatabase? = null

        /** The open handles, kept by [lock]; null until first opened, and reopened once closed. */
        @JvmField
        var readableDb: SupportSQLiteDatabase? = null
        @JvmField
        var writableDb: SupportSQLiteDatabase? = null

        /** Builds the database and opens its handles; it is also the lock those steps take. */
        @JvmField
        val lock = DatabaseHelper()

        /** The read handle, opened through [lock] on first use; never on the main thread. */
        val readDatabase: SupportSQLiteDatabase
            get() = lock.getReadableDatabase()

        /** The write handle, opened through [lock] on first use; never on the main thread. */
        val writeDatabase: SupportSQLiteDatabase
            get() = lock.getWritableDatabase()

        /**
         * The step run before each screen task (DatabaseResetCoroutine): opens the database
         * through [lock] (migrations included) if it isn't open yet; an open one is left as it is,
         * as other work may be using it.
         */
        @JvmStatic
        fun resetAndReload(context: Context, dataStoreManager: AppComponents, upgradeHost: TypedDelegate?) {
            if (instance == null) {
                lock.initDatabase(context, dataStoreManager, upgradeHost)
            }
        }
    }
}
