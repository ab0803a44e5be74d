package ui

/** Version-name helpers for the push messages that target a range of app versions. */
object DialogShower {
    /** The number at [index] of a dot-split version name; a part past the end, or not a number, counts as 0. */
    @JvmStatic
    fun versionPart(index: Int, parts: List<String>): Int = parts.getOrNull(index)?.toIntOrNull() ?: 0
}
