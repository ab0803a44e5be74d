package callback

import okhttp3.WebSocket

/**
 * Closes [webSocket] normally (code 1000) once its message channel has closed, so no socket stays
 * open that nobody reads. [kind] is the variant number the opener passes.
 */
class WebSocketCallback(private val webSocket: WebSocket, @JvmField val kind: Int) : (Throwable?) -> Unit {
    override fun invoke(cause: Throwable?) {
        webSocket.close(1000, null)
    }
}
