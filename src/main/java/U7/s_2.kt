package U7

/** The receiving side of a coroutine channel. */
typealias s_2 = kotlinx.coroutines.channels.ReceiveChannel<*>
