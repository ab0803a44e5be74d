package G7

import java.time.Instant
import java.time.ZoneOffset

/**
 * A value handler in compiled form: [kind] 6 takes a date picker's selection (the start of the
 * picked day in UTC, in milliseconds since the epoch) and hands [listener] the picked date.
 */
class w_2(private val kind: Int, private val listener: Function1<*, *>?) : (Any?) -> Any? {
    override fun invoke(value: Any?): Any? {
        require(kind == 6) { "Unknown value handler $kind" }
        val date = Instant.ofEpochMilli(value as Long).atZone(ZoneOffset.UTC).toLocalDate()
        @Suppress("UNCHECKED_CAST")
        (listener as Function1<Any?, Any?>?)?.invoke(date)
        return Unit
    }
}
