package app.ticket.list

/**
 * Whether this dotted version string (such as "5.12.1") is newer than [other]: the parts are
 * compared as numbers from the left, a missing part counting as 0 and any non-digits in a part
 * ignored. A null or blank version is never newer.
 */
fun String?.versionStringIsNewerThan(other: String?): Boolean {
    if (this.isNullOrBlank()) return false
    val mine = versionParts(this)
    val theirs = versionParts(other.orEmpty())
    for (i in 0 until maxOf(mine.size, theirs.size)) {
        val a = mine.getOrElse(i) { 0 }
        val b = theirs.getOrElse(i) { 0 }
        if (a != b) return a > b
    }
    return false
}

private fun versionParts(version: String): List<Int> =
    version.trim().split('.').map { part -> part.filter(Char::isDigit).toIntOrNull() ?: 0 }
