package data

import androidx.room.EntityInsertionAdapter
import androidx.room.RoomDatabase
import androidx.sqlite.db.SupportSQLiteStatement
import app.db.tables.TblMyPlace
import app.db.tables.TblRecentPlace

/**
 * The insert statements of the place tables, one per [kind]. Kind 0 adds a "my place" row (a
 * null id is left to the database, which gives the row the next free one); kind 3 adds a recently
 * used place.
 */
class ProviderFactory(database: RoomDatabase, private val kind: Int) : EntityInsertionAdapter<Any>(database) {
    override fun createQuery(): String = when (kind) {
        0 -> "INSERT OR ABORT INTO `TblMyPlace` (`id`,`name`,`placeId`,`listPosition`) VALUES (?,?,?,?)"
        3 -> "INSERT OR ABORT INTO `TblRecentPlace` (`id`,`count`,`timeStamp`) VALUES (?,?,?)"
        else -> throw IllegalArgumentException("No insert statement for kind $kind")
    }

    override fun bind(statement: SupportSQLiteStatement, entity: Any) {
        when (kind) {
            0 -> bindMyPlace(statement, entity as TblMyPlace)
            3 -> bindRecentPlace(statement, entity as TblRecentPlace)
            else -> throw IllegalArgumentException("No insert statement for kind $kind")
        }
    }

    companion object {
        /** Binds [place]'s columns in table order, from index 1. */
        @JvmStatic
        fun bindRecentPlace(statement: SupportSQLiteStatement, place: TblRecentPlace) {
            statement.bindString(1, place.id)
            statement.bindLong(2, place.count.toLong())
            statement.bindLong(3, place.timeStamp)
        }

        /** Binds [place]'s columns in table order, from index 1. */
        @JvmStatic
        fun bindMyPlace(statement: SupportSQLiteStatement, place: TblMyPlace) {
            val id = place.id
            if (id == null) statement.bindNull(1) else statement.bindLong(1, id)
            statement.bindString(2, place.name)
            val placeId = place.placeId
            if (placeId == null) statement.bindNull(3) else statement.bindString(3, placeId)
            val listPosition = place.listPosition
            if (listPosition == null) statement.bindNull(4) else statement.bindLong(4, listPosition.toLong())
        }
    }
}
