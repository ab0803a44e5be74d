package products

/** Helpers for the SQL the purchase queries build. */
object QueryUtils {

    /**
     * The contents of an SQL `IN (...)` list for [values]: each value as a quoted string literal,
     * comma-separated. Quoting (with embedded quotes doubled) keeps any value a literal, and
     * SQLite still matches a numeric id column against it through the column's affinity.
     */
    @JvmStatic
    fun toInList(values: Collection<String>): String =
        values.joinToString(",") { "'" + it.replace("'", "''") + "'" }
}
