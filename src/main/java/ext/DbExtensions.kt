package ext

import android.database.Cursor

/** Row-by-row reading of query cursors. */
object DbExtensions {
    /**
     * Runs [action] on every row of [cursor], then closes it: the callers hand over a cursor they
     * keep no reference to.
     */
    @JvmStatic
    fun forEachRow(cursor: Cursor, action: (Cursor) -> Unit) {
        cursor.use {
            while (it.moveToNext()) {
                action(it)
            }
        }
    }

    /**
     * Maps every row of [cursor], in order. The cursor is rewound first and left open, so the
     * same cursor can be mapped again.
     */
    @JvmStatic
    fun <R> mapRows(cursor: Cursor, transform: (Cursor) -> R): List<R> {
        val rows = ArrayList<R>(cursor.count.coerceAtLeast(0))
        cursor.moveToPosition(-1)
        while (cursor.moveToNext()) {
            rows.add(transform(cursor))
        }
        return rows
    }
}
