package u0

/**
 * A nested-scroll participant in compiled form: how much of a scroll it takes before and after its
 * child, and of a fling after it. Offsets and velocities travel packed in longs (x in the high 32
 * bits, y in the low); the source is the scroll source's number (1 drag, 2 fling).
 */
interface a_2 {
    /** After the child scrolled by [consumed], what this takes of [available]. */
    fun b0(consumed: Long, available: Long, source: Int): Long

    /** After the child's fling, what this takes of the [available] velocity; a boxed velocity. */
    suspend fun j0(consumed: Long, available: Long): Any

    /** Before the child scrolls, what this takes of [available]. */
    fun m0(source: Int, available: Long): Long
}
