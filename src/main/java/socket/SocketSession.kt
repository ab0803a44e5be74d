package socket

import kotlinx.coroutines.channels.Channel

/**
 * The receiving side of a GraphQL web socket: the text frames that arrive, in order, in
 * [messages]. [onClose] runs once when the message channel closes, whether the server, a failure
 * or the client closed it.
 */
class SocketSession(@JvmField val messages: Channel<String>) {
    var onClose: ((Throwable?) -> Unit)? = null
        set(value) {
            field = value
            if (value != null) messages.invokeOnClose(value)
        }
}
