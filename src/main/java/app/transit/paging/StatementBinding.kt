package app.transit.paging

import androidx.sqlite.db.SupportSQLiteStatement

/** Binds an Int column value, widened to the Long that SQLite stores integers as. */
internal fun SupportSQLiteStatement.bindLong(index: Int, value: Int) = bindLong(index, value.toLong())

/** Binds a text column value ([SupportSQLiteStatement.bindString] under the name the adapters use). */
internal fun SupportSQLiteStatement.bindText(index: Int, value: String) = bindString(index, value)
