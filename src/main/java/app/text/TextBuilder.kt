package app.text

import app.sqlite.DbTransaction

/**
 * Small text helpers: finishing a builder with its last part, joining two texts, starting a
 * builder, and running a list of SQL statements in order.
 */
object TextBuilder {

    /** Appends [text] and [end] and returns the whole text. */
    @JvmStatic
    fun concat(builder: StringBuilder, text: String, end: Char): String =
        builder.append(text).append(end).toString()

    @JvmStatic
    fun concat(first: String, second: String): String = first + second

    /** A builder that starts with [text], for a statement whose end is appended later. */
    @JvmStatic
    fun startWith(text: String): StringBuilder = StringBuilder(text)

    /** Runs each statement in the order given. */
    @JvmStatic
    fun executeAll(database: DbTransaction, vararg statements: String) {
        for (sql in statements) {
            database.execSql(sql)
        }
    }
}
