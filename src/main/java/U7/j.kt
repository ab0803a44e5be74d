@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_TYPEALIAS_EXPANDED_TYPE")

package U7

/** What a channel hands back when it could not deliver an element. */
typealias j = kotlinx.coroutines.channels.ChannelResult.Failed
