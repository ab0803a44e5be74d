package connection

import callback.WebSocketCallback
import com.apollographql.apollo3.exception.ApolloWebSocketClosedException
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.runBlocking
import listener.SocketEventListener
import okhttp3.Request
import okhttp3.WebSocket
import okio.ByteString
import okio.ByteString.Companion.encodeUtf8
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import socket.SocketSession

class SocketConnectionTest {
    private class FakeSocket(var accepts: Boolean = true) : WebSocket {
        val sent = mutableListOf<String>()
        var closedWith: Int? = null
        override fun request(): Request = Request.Builder().url("http://localhost/").build()
        override fun queueSize(): Long = 0
        override fun send(text: String): Boolean = accepts.also { if (it) sent += text }
        override fun send(bytes: ByteString): Boolean = accepts.also { if (it) sent += bytes.utf8() }
        override fun close(code: Int, reason: String?): Boolean { closedWith = code; return true }
        override fun cancel() {}
    }

    @Test
    fun framesArriveInOrderAndACloseEndsTheSession() = runBlocking {
        val socket = FakeSocket()
        val session = SocketSession(Channel(Channel.UNLIMITED))
        val opened = CompletableDeferred<Unit>()
        val listener = SocketEventListener(1, opened, session)
        listener.onMessage(socket, "first")
        listener.onMessage(socket, "second".encodeUtf8())
        listener.onClosing(socket, 4400, "bye")
        assertTrue(opened.isCompleted)
        val connection = SocketConnection(session, socket)
        assertEquals("first", connection.receive())
        assertEquals("second", connection.receive())
        val closed = runCatching { connection.receive() }.exceptionOrNull()
        assertEquals(4400, (closed as ApolloWebSocketClosedException).code)
    }

    @Test
    fun theSocketClosesWhenTheSessionEnds() {
        val socket = FakeSocket(accepts = false)
        val session = SocketSession(Channel(Channel.UNLIMITED))
        session.onClose = WebSocketCallback(socket, 1)
        // A refused frame ends the session, which closes the socket normally.
        SocketConnection(session, socket).send("frame")
        assertEquals(1000, socket.closedWith)
    }
}
