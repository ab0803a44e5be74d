package connection

import com.apollographql.apollo3.network.ws.WebSocketConnection
import okhttp3.WebSocket
import okio.ByteString
import socket.SocketSession

/**
 * An open GraphQL web socket as the subscription transport uses it: frames are read from
 * [session] and written to [webSocket]. A frame the socket refuses (it is closing) ends the
 * session.
 */
class SocketConnection(
    private val session: SocketSession,
    private val webSocket: WebSocket,
) : WebSocketConnection {
    override suspend fun receive(): String = session.messages.receive()

    override fun send(data: ByteString) {
        if (!webSocket.send(data)) session.messages.close()
    }

    override fun send(string: String) {
        if (!webSocket.send(string)) session.messages.close()
    }

    override fun close() {
        webSocket.close(1000, null)
    }
}
