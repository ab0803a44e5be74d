package strings

/**
 * Blank checks for texts that may be missing.
 */
object StringExtensions {
    /** True when [text] holds only whitespace or nothing. */
    @JvmStatic
    fun isBlankText(text: String): Boolean = text.isBlank()

    /** True when [text] is null, empty or whitespace only. */
    @JvmStatic
    fun isBlank(text: CharSequence?): Boolean = text == null || text.isBlank()
}
