package builders

/** Builders for texts that are put together piece by piece. */
object ObjectHashUtils {
    /** A builder that starts with [first] followed by [separator], ready for the next piece. */
    @JvmStatic
    fun newBuilder(first: CharSequence?, separator: String): StringBuilder = StringBuilder().append(first).append(separator)
}
