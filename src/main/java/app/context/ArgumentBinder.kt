package app.context

import androidx.sqlite.db.SimpleSQLiteQuery
import androidx.sqlite.db.SupportSQLiteProgram

/** Binds a query's arguments to a compiled statement's placeholders. */
object ArgumentBinder {
    /** Binds [args] to [program] in order, each by its type ([SimpleSQLiteQuery.bind]). */
    @JvmStatic
    fun bindArgs(program: SupportSQLiteProgram, args: Array<out Any?>?) {
        SimpleSQLiteQuery.bind(program, args)
    }
}
