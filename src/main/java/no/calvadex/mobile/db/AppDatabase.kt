package no.calvadex.mobile.db

import androidx.room.RoomDatabase
import androidx.sqlite.db.SupportSQLiteDatabase
import data.PlaceDao
import data.TblPlaceDao
import data.TicketDao
import app.data.TypedHolder
import transit.ActionsDao
import transit.CarnetDao
import transit.PickupCodesDao
import app.transit.paging.PriceInfo
import app.transit.paging.RefreshController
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
    companion object {
        /**
         * These handles stay unset until assigned elsewhere, so reading one earlier throws
         * UninitializedPropertyAccessException.
         */
        lateinit var readDatabase: SupportSQLiteDatabase
        lateinit var writeDatabase: SupportSQLiteDatabase
        lateinit var instance: AppDatabase
    }
}
