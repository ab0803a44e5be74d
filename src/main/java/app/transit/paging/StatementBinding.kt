package app.transit.paging

import androidx.sqlite.db.SupportSQLiteStatement
import app.cache.CacheType
import converters.ValueConverter

/** Binds an Int column value, widened to the Long that SQLite stores integers as. */
internal fun SupportSQLiteStatement.bindLong(index: Int, value: Int) = bindLong(index, value.toLong())

/** Binds a text column value ([SupportSQLiteStatement.bindString] under the name the adapters use). */
internal fun SupportSQLiteStatement.bindText(index: Int, value: String) = bindString(index, value)

/** A cached data kind, stored as its [CacheType.key] (the cache table's type_key, as DataLoader reads it). */
internal fun ValueConverter.fromCacheType(type: CacheType): String = type.key
