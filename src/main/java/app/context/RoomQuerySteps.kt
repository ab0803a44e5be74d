package app.context

import android.content.SharedPreferences
import androidx.room.RoomSQLiteQuery

// Steps of the hand-inlined database and preference code in this package.

/** A pooled Room query for [sql] with [argumentCount] arguments to bind; release it after use. */
internal fun acquireQuery(argumentCount: Int, sql: String): RoomSQLiteQuery =
    RoomSQLiteQuery.acquire(sql, argumentCount)

/** Stores the string [value] under [key], written in the background. */
internal fun SharedPreferences.putString2(key: String, value: String?) {
    edit().putString(key, value).apply()
}
