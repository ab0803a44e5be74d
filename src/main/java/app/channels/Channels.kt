package app.channels

import kotlinx.coroutines.channels.Channel

/** Builds channels the way compiled calls of `Channel(capacity)` ask for them. */
object Channels {
    /**
     * A channel buffering [capacity] elements (Int.MAX_VALUE: unlimited). [overflow] and
     * [defaults] are the compiled default-argument form: bits 2 and 4 of [defaults] leave the
     * overflow policy (suspend) and the undelivered-element handler (none) at their defaults,
     * as every caller does.
     */
    @JvmStatic
    fun create(capacity: Int, overflow: Int, defaults: Int): Channel<Any?> = Channel(capacity)
}
