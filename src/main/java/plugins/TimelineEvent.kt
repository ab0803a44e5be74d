package plugins

import com.amplitude.core.events.BaseEvent as TrackedEvent

/**
 * A message on the delivery pipeline's queue: [type] says what to do (1 delivers [event], 2
 * flushes what is queued and carries no event).
 */
class TimelineEvent(val type: Int, val event: TrackedEvent?)
