package events

/** Takes events as they happen: the [time] of each and its text. */
interface EventSink {
    fun onEvent(time: Long, string: String?)
}
