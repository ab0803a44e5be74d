package dao

import androidx.room.EntityInsertionAdapter
import androidx.room.RoomDatabase
import androidx.room.SharedSQLiteStatement

/**
 * The parts of a Room DAO implementation that a bulk replace of its table works with: the
 * [database] it runs on, its statement deleting every row, and the adapter inserting rows.
 */
open class ItemDaoImpl(
    @JvmField val database: RoomDatabase,
    @JvmField val deleteAllStatement: SharedSQLiteStatement,
    @JvmField val insertionAdapter: EntityInsertionAdapter<*>
)
