/*
 * A function object that builds each SemaphoreSegment from the given id and prev, with 0 as the
 * third argument.
 */
package sync

/**
 * Creates a semaphore segment instance.
 */
object SegmentCreator : (Long, SemaphoreSegment?) -> SemaphoreSegment {
    override fun invoke(
        id: Long,
        prev: SemaphoreSegment?
    ): SemaphoreSegment {
        return SemaphoreSegment(id, prev, 0)
    }
}
