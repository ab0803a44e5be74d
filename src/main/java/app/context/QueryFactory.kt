package app.context

import androidx.room.RoomSQLiteQuery

/**
 * Room's pooled statement for a hand-built query: [create] takes the number of arguments first,
 * as the live queries over the work specs build it.
 */
object QueryFactory {
    /** The statement for [sql] with room for [argumentCount] bound arguments; release it after use. */
    @JvmStatic
    fun create(argumentCount: Int, sql: String): RoomSQLiteQuery = RoomSQLiteQuery.acquire(sql, argumentCount)
}
