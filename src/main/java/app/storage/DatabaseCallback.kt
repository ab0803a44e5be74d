package app.storage

import androidx.room.RoomDatabase
import androidx.sqlite.db.SupportSQLiteDatabase
import app.sqlite.DbTransaction

/**
 * Set-up steps for the app database, as Room calls them: [create] builds the schema of a fresh
 * install, [configure] prepares every connection as it opens.
 */
abstract class DatabaseCallback : RoomDatabase.Callback() {
    abstract fun create(database: DbTransaction)

    open fun configure(database: DbTransaction) {}

    override fun onCreate(db: SupportSQLiteDatabase) {
        create(DbTransaction(db))
    }

    override fun onOpen(db: SupportSQLiteDatabase) {
        configure(DbTransaction(db))
    }
}
