package listener

import com.apollographql.apollo3.exception.ApolloWebSocketClosedException
import kotlinx.coroutines.CompletableDeferred
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import okio.ByteString
import socket.SocketSession

/**
 * Feeds a web socket's events to its [session]: frames go to the message channel, and a failure
 * or a close ends it. [opened] completes at the first event, so the opener stops waiting whether
 * the socket opened or not. [kind] is the variant number the opener passes.
 */
class SocketEventListener(
    @JvmField val kind: Int,
    private val opened: CompletableDeferred<Unit>,
    private val session: SocketSession,
) : WebSocketListener() {
    override fun onOpen(webSocket: WebSocket, response: Response) {
        opened.complete(Unit)
    }

    override fun onMessage(webSocket: WebSocket, text: String) {
        session.messages.trySend(text)
    }

    override fun onMessage(webSocket: WebSocket, bytes: ByteString) {
        session.messages.trySend(bytes.utf8())
    }

    override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) {
        opened.complete(Unit)
        session.messages.close(t)
    }

    override fun onClosing(webSocket: WebSocket, code: Int, reason: String) {
        opened.complete(Unit)
        session.messages.close(ApolloWebSocketClosedException(code, reason, null))
    }

    override fun onClosed(webSocket: WebSocket, code: Int, reason: String) {
        opened.complete(Unit)
        session.messages.close(ApolloWebSocketClosedException(code, reason, null))
    }
}
