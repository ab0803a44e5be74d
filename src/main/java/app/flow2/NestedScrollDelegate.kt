package app.flow2

import units.OffsetValue

/**
 * One participant in a chain of nested scrolling: it answers fling queries with what it consumed
 * and knows the participant above it.
 */
interface NestedScrollDelegate {
    /** The participant above this one, or null at the top of the chain. */
    fun resolve(): NestedScrollDelegate?

    /** What this participant takes of a fling after the child: [first] consumed, [second] left. */
    suspend fun queryOffsetPair(first: Long, second: Long): OffsetValue

    /** What this participant takes of a fling of [offset] before the child sees it. */
    suspend fun queryOffset(offset: Long): OffsetValue
}
