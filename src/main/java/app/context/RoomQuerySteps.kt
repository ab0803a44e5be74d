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

// Room's transaction and statement calls under the names the hand-inlined DAO code in
// KeyboardUtils uses.

/** Fails when called on the main thread, where Room allows no blocking query. */
internal fun androidx.room.RoomDatabase.b() = assertNotMainThread()

/** Begins a transaction. */
@Suppress("DEPRECATION")
internal fun androidx.room.RoomDatabase.c() = beginTransaction()

/** Marks the current transaction successful, so ending it commits. */
@Suppress("DEPRECATION")
internal fun androidx.room.RoomDatabase.p() = setTransactionSuccessful()

/** Ends the current transaction. */
@Suppress("DEPRECATION")
internal fun androidx.room.RoomDatabase.l() = endTransaction()

/** Takes the statement for use; hand it back with [d]. */
internal fun androidx.room.SharedSQLiteStatement.a(): androidx.sqlite.db.SupportSQLiteStatement = acquire()

/** Hands back [statement], taken with [a]. */
internal fun androidx.room.SharedSQLiteStatement.d(statement: androidx.sqlite.db.SupportSQLiteStatement) = release(statement)

/** Runs the update or delete and gives the number of rows it changed. */
internal fun androidx.sqlite.db.SupportSQLiteStatement.c(): Int = executeUpdateDelete()
