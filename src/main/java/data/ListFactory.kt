/*
 * Room update adapter for recent-place rows: createQuery gives the SQL for the kind, and bind
 * fills its placeholders from a TblRecentPlace. Only kind 1 exists, and any other kind throws.
 */
package data

import androidx.room.EntityDeletionOrUpdateAdapter
import androidx.room.RoomDatabase
import androidx.sqlite.db.SupportSQLiteStatement
import app.db.tables.TblRecentPlace

/** The update statements of the recent-place table, one per [kind]. Kind 1 rewrites a row by its id. */
class ListFactory(database: RoomDatabase, private val kind: Int) : EntityDeletionOrUpdateAdapter<Any>(database) {
    override fun createQuery(): String = when (kind) {
        // OR ABORT makes a conflicting new id abort the statement, so the update fails.
        1 -> "UPDATE OR ABORT `TblRecentPlace` SET `id` = ?,`count` = ?,`timeStamp` = ? WHERE `id` = ?"
        else -> throw IllegalArgumentException("No update statement for kind $kind")
    }

    override fun bind(statement: SupportSQLiteStatement, entity: Any) {
        when (kind) {
            1 -> {
                val place = entity as TblRecentPlace
                ProviderFactory.bindRecentPlace(statement, place)
                // Index 4 is the WHERE id, after the three SET values, so the row is matched by
                // its own id.
                statement.bindString(4, place.id)
            }
            else -> throw IllegalArgumentException("No update statement for kind $kind")
        }
    }
}
