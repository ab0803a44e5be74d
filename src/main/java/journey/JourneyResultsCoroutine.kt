package journey

/**
 * A fling velocity returned boxed from a suspending scroll callback: both components packed into
 * one long, as the scroll connection hands them around; 0L is no velocity.
 */
data class JourneyResultsCoroutine(@JvmField val packedValue: Long)
