@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_TYPEALIAS_EXPANDED_TYPE")

package U7

/** A coroutine channel, as an actor's message queue. */
typealias d_2 = kotlinx.coroutines.channels.Channel<Any?>
