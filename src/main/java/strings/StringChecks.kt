package strings

/**
 * Text presence checks.
 */
object StringChecks {
    /** True when [text] holds at least one character that is not whitespace. */
    @JvmStatic
    fun hasText(text: CharSequence?): Boolean = !text.isNullOrBlank()
}
