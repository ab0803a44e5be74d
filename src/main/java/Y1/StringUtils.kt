package Y1

import java.util.UUID

/** Builds the trace ids sent with requests and errors: a prefix such as "kkdroid-" and a random UUID. */
object StringUtils {
    @JvmStatic
    fun buildTraceId(prefix: StringBuilder): String {
        prefix.append(UUID.randomUUID())
        return prefix.toString()
    }
}
