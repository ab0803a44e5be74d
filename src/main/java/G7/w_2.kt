package G7

import java.time.Instant
import java.time.ZoneOffset

/**
 * A value handler in compiled form: [kind] 1 takes the text typed into an SMS-code box and hands
 * [listener] its one character; [kind] 6 takes a date picker's selection (the start of the
 * picked day in UTC, in milliseconds since the epoch) and hands [listener] the picked date.
 */
class w_2(private val kind: Int, private val listener: Function1<*, *>?) : (Any?) -> Any? {
    override fun invoke(value: Any?): Any? {
        if (kind == 1) {
            // An SMS-code box holds one character: the one typed last replaces the old one, and
            // an emptied box gives a space.
            @Suppress("UNCHECKED_CAST")
            (listener as Function1<Any?, Any?>?)?.invoke((value as String).lastOrNull() ?: ' ')
            return Unit
        }
        require(kind == 6) { "Unknown value handler $kind" }
        val date = Instant.ofEpochMilli(value as Long).atZone(ZoneOffset.UTC).toLocalDate()
        @Suppress("UNCHECKED_CAST")
        (listener as Function1<Any?, Any?>?)?.invoke(date)
        return Unit
    }
}
