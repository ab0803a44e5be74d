/*
 * Provides the Room database that the data tests open in memory, with three tables built by hand
 * in the open helper's create callback: TblPlace, TblMyPlace and TblRecentPlace. createOpenHelper
 * lays out the schema the first time the helper opens a database. The invalidation tracker is told
 * about the same three table names. clearAllTables empties those tables and keeps their
 * definitions.
 */
package data

import androidx.room.DatabaseConfiguration
import androidx.room.InvalidationTracker
import androidx.room.RoomDatabase
import androidx.sqlite.db.SupportSQLiteDatabase
import androidx.sqlite.db.SupportSQLiteOpenHelper

/** A database holding only the place tables, laid out as the app's migrations create them. */
abstract class PlaceDb : RoomDatabase()

/** Room finds a database's implementation under this name. */
class PlaceDb_Impl : PlaceDb() {
    override fun createOpenHelper(config: DatabaseConfiguration): SupportSQLiteOpenHelper {
        // onUpgrade does nothing, so only onCreate shapes the schema. An in-memory database starts
        // empty, so onCreate runs when the helper first opens it.
        val callback = object : SupportSQLiteOpenHelper.Callback(1) {
            override fun onCreate(db: SupportSQLiteDatabase) {
                db.execSQL(
                    "CREATE TABLE IF NOT EXISTS `TblPlace` (`placeId` TEXT NOT NULL, `name` TEXT NOT NULL, " +
                        "`locality` TEXT NOT NULL, `county` TEXT NOT NULL, `street` TEXT, `transportationType` INTEGER, " +
                        "`secondaryTransportationType` INTEGER, `thirdTransportationType` INTEGER, " +
                        "`fourthTransportationType` INTEGER, `type` INTEGER NOT NULL, `latitude` REAL NOT NULL, " +
                        "`longitude` REAL NOT NULL, PRIMARY KEY(`placeId`))"
                )
                // The nullable INTEGER primary key stands for SQLite's rowid, so a row inserted
                // with a null id gets a new id from the database. placeId may be null when a
                // stored place has no TblPlace row.
                db.execSQL(
                    "CREATE TABLE IF NOT EXISTS `TblMyPlace` (`id` INTEGER, `name` TEXT NOT NULL, `placeId` TEXT, " +
                        "`listPosition` INTEGER, PRIMARY KEY(`id`))"
                )
                // The text id is what links a recent row to a place's placeId. The tests also
                // store ids that no place row has.
                db.execSQL(
                    "CREATE TABLE IF NOT EXISTS `TblRecentPlace` (`id` TEXT NOT NULL, `count` INTEGER NOT NULL, " +
                        "`timeStamp` INTEGER NOT NULL, PRIMARY KEY(`id`))"
                )
            }

            override fun onUpgrade(db: SupportSQLiteDatabase, oldVersion: Int, newVersion: Int) {}
        }
        // Under the in-memory builder config.name is null, and a helper with no name opens an
        // in-memory database.
        val configuration = SupportSQLiteOpenHelper.Configuration.builder(config.context)
            .name(config.name)
            .callback(callback)
            .build()
        return config.sqliteOpenHelperFactory.create(configuration)
    }

    /**
     * Both maps are empty, so there are no shadow tables and no views. Observers look up tables by
     * these names, so the list must name each table that onCreate creates.
     */
    override fun createInvalidationTracker(): InvalidationTracker =
        InvalidationTracker(this, HashMap(), HashMap(), "TblPlace", "TblMyPlace", "TblRecentPlace")

    /**
     * Only rows are deleted and no foreign keys are declared, so the order of the three deletes
     * does not matter.
     */
    override fun clearAllTables() {
        val db = openHelper.writableDatabase
        db.execSQL("DELETE FROM `TblPlace`")
        db.execSQL("DELETE FROM `TblMyPlace`")
        db.execSQL("DELETE FROM `TblRecentPlace`")
    }
}
