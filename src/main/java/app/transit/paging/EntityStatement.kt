package app.transit.paging

import androidx.room.EntityDeletionOrUpdateAdapter
import androidx.room.RoomDatabase
import androidx.sqlite.db.SupportSQLiteStatement

/**
 * The entity delete and update statements of the closest-stops DAO's database variant
 * ([RefreshController]), one per [kind]. The tree shows neither the SQL nor the entity of the
 * kinds that DAO makes (1 to 5), so using one throws.
 */
class EntityStatement(database: RoomDatabase, private val kind: Int) : EntityDeletionOrUpdateAdapter<Any>(database) {
    override fun createQuery(): String =
        throw IllegalArgumentException("No entity statement for kind $kind")

    override fun bind(statement: SupportSQLiteStatement, entity: Any) {
        throw IllegalArgumentException("No entity statement for kind $kind")
    }
}
