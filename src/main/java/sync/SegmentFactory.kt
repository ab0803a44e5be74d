/*
 * Same as SegmentCreator: each call builds SemaphoreSegment(id, prev, 0).
 */
package sync

object SegmentFactory : (Long, SemaphoreSegment?) -> SemaphoreSegment {
    override fun invoke(
        id: Long,
        prev: SemaphoreSegment?
    ): SemaphoreSegment {
        return SemaphoreSegment(id, prev, 0)
    }
}
