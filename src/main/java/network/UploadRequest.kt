package network

import com.amplitude.core.utilities.Connection
import java.io.OutputStream
import java.net.HttpURLConnection

/**
 * An open upload of analytics events: the POST [connection] to the events endpoint and the body's
 * [outputStream], made by [owner] (the client that chose the endpoint). The response is read by
 * the analytics library once the events are written.
 */
class UploadRequest(
    val owner: Any?,
    connection: HttpURLConnection,
    outputStream: OutputStream,
) : Connection(connection, null, outputStream)
