package data

import androidx.room.EntityDeletionOrUpdateAdapter
import androidx.room.RoomDatabase
import androidx.sqlite.db.SupportSQLiteStatement
import app.db.tables.TblMyPlace

/**
 * The update and delete statements of the "my place" table, one per [kind]. Kind 0 rewrites a
 * stored row, found by its id; kind 1 deletes the row whose id its user binds at index 1.
 */
class QueryFactory(database: RoomDatabase, private val kind: Int) : EntityDeletionOrUpdateAdapter<Any>(database) {
    override fun createQuery(): String = when (kind) {
        0 -> "UPDATE OR ABORT `TblMyPlace` SET `id` = ?,`name` = ?,`placeId` = ?,`listPosition` = ? WHERE `id` = ?"
        1 -> "DELETE FROM TblMyPlace WHERE id = ?"
        else -> throw IllegalArgumentException("No statement for kind $kind")
    }

    override fun bind(statement: SupportSQLiteStatement, entity: Any) {
        when (kind) {
            0 -> {
                val place = entity as TblMyPlace
                ProviderFactory.bindMyPlace(statement, place)
                val id = place.id
                if (id == null) statement.bindNull(5) else statement.bindLong(5, id)
            }
            // Kind 1 takes a bare id, which its user binds itself.
            else -> throw IllegalArgumentException("No entity statement for kind $kind")
        }
    }
}
