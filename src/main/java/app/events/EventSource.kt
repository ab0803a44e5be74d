package app.events

import kotlinx.coroutines.channels.SendChannel

/**
 * Something that signals events on a channel; each event carries no data.
 */
interface EventSource {
    val events: SendChannel<Unit>
}
