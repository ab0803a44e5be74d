package strings

import java.util.UUID

/**
 * Completes a trace id begun in a builder by appending a random UUID.
 */
object StringBuilders {
    @JvmStatic
    fun finish(prefix: StringBuilder): String = prefix.append(UUID.randomUUID()).toString()
}
