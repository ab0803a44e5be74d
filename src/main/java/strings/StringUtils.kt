package strings

import java.util.UUID

/**
 * Builds trace ids: the given prefix followed by a random UUID, as the app's other trace ids are.
 */
object StringUtils {
    @JvmStatic
    fun buildTraceId(prefix: StringBuilder): String = prefix.append(UUID.randomUUID()).toString()

    @JvmStatic
    fun appendUniqueId(prefix: StringBuilder): String = prefix.append(UUID.randomUUID()).toString()

    @JvmStatic
    fun buildId(prefix: StringBuilder): String = prefix.append(UUID.randomUUID()).toString()
}
