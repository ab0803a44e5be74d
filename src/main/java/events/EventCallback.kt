package events

/** Told of an event by its code [value], with the event's [payload] where it has one. */
interface EventCallback {
    fun onEvent(value: Int, payload: Any?)
}
