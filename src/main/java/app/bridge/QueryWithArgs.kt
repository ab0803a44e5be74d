package app.bridge

import androidx.sqlite.db.SimpleSQLiteQuery

/**
 * SQL text with the values for its `?` placeholders, in order, while a query is put together from
 * parts; [toRawQuery] gives the query that Room runs.
 */
class QueryWithArgs(sql: CharSequence, val args: List<String>) {
    val sql: String = sql.toString()

    fun toRawQuery(): SimpleSQLiteQuery = SimpleSQLiteQuery(sql, args.toTypedArray())
}
