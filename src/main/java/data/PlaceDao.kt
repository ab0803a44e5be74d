/*
 * Writes one TblPlace row per call, each in its own transaction. insert opens the transaction and
 * hands the row to the insertion adapter, which binds the entity's twelve columns into the INSERT
 * OR REPLACE statement. If the write succeeds, insert marks the transaction successful and
 * endTransaction commits it; if it throws, that mark is skipped and endTransaction rolls the write
 * back. The two bindNullable overloads bind SQL NULL for whichever optional column the place
 * leaves unset.
 */
package data

import androidx.room.EntityInsertionAdapter
import androidx.room.RoomDatabase
import androidx.sqlite.db.SupportSQLiteStatement
import app.db.tables.TblPlace

/** Writes the places the journey planner has shown (table TblPlace). */
class PlaceDao(private val database: RoomDatabase) {
    // A place is written again each time it is used, so a stored row is replaced with the newer
    // copy instead of failing on its id.
    private val insertionAdapter = object : EntityInsertionAdapter<TblPlace>(database) {
        // Bind index n belongs to the nth column named here, so adding or reordering a column
        // means changing bind as well.
        override fun createQuery(): String =
            "INSERT OR REPLACE INTO `TblPlace` (`placeId`,`name`,`locality`,`county`,`street`,`transportationType`," +
                "`secondaryTransportationType`,`thirdTransportationType`,`fourthTransportationType`,`type`,`latitude`," +
                "`longitude`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)"

        override fun bind(statement: SupportSQLiteStatement, entity: TblPlace) {
            statement.bindString(1, entity.placeId)
            statement.bindString(2, entity.name)
            statement.bindString(3, entity.locality)
            statement.bindString(4, entity.county)
            bindNullable(statement, 5, entity.street)
            bindNullable(statement, 6, entity.transportationType)
            bindNullable(statement, 7, entity.secondaryTransportationType)
            bindNullable(statement, 8, entity.thirdTransportationType)
            bindNullable(statement, 9, entity.fourthTransportationType)
            // The integer type is stored through bindLong, the statement's only integer binder.
            statement.bindLong(10, entity.type.toLong())
            statement.bindDouble(11, entity.latitude)
            statement.bindDouble(12, entity.longitude)
        }
    }

    fun insert(place: TblPlace) {
        database.assertNotSuspendingTransaction()
        database.beginTransaction()
        try {
            insertionAdapter.insert(place)
            // Without this mark, endTransaction rolls the write back instead of committing it.
            database.setTransactionSuccessful()
        } finally {
            database.endTransaction()
        }
    }

    private fun bindNullable(statement: SupportSQLiteStatement, index: Int, value: String?) {
        // A place with no street, for example, stores NULL in column 5 instead of a string.
        if (value == null) statement.bindNull(index) else statement.bindString(index, value)
    }

    private fun bindNullable(statement: SupportSQLiteStatement, index: Int, value: Int?) {
        if (value == null) statement.bindNull(index) else statement.bindLong(index, value.toLong())
    }
}
