package statements

import androidx.room.RoomDatabase
import androidx.room.SharedSQLiteStatement

/**
 * The shared (prepared once, reused) statements of the closest-stops DAO's database variant
 * ([app.transit.paging.RefreshController]), one per [kind]. The tree shows none of their SQL for
 * the kinds that DAO makes (16 to 18), so acquiring one throws; the DAO's statements whose SQL
 * the tree shows are its own properties. [flag] is the second selector the compiled form passes
 * (false for each of them); [kind] alone picks the statement.
 */
class PreparedQuery(
    database: RoomDatabase,
    flag: Boolean,
    private val kind: Int,
) : SharedSQLiteStatement(database) {
    override fun createQuery(): String =
        throw IllegalArgumentException("No statement for kind $kind")
}
