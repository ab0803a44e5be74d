package strings

/**
 * True when the text holds at least one character that is not whitespace.
 */
fun CharSequence?.hasText(): Boolean = !this.isNullOrBlank()
