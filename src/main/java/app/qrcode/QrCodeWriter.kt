package app.qrcode

import android.os.SystemClock
import app.context.ContextExtensions
import app.environment.AppEnvironment
import app.http.ResponseHandler
import app.network.BaseRequest
import app.network.PostRequest
import app.ui2.AppLog
import java.io.IOException
import java.io.InputStream
import java.io.OutputStreamWriter
import java.net.HttpURLConnection
import java.net.SocketTimeoutException
import java.net.URL
import no.calvadex.mobile.exception.ClientException
import no.calvadex.mobile.exception.NetworkUnavailableException
import no.calvadex.mobile.exception.ServerException
import org.json.JSONException
import org.json.JSONObject
import views.ViewFinder
import no.calvadex.mobile.exception.messageCodeFor

/**
 * Sends requests to the backend and maps the answers (the name is the callers'; it writes no QR
 * codes). Every call blocks until the answer is read, so it must run off the main thread.
 *
 * A 2xx answer is mapped with the caller's mapper when the [ResponseHandler] takes it and it has a
 * body; otherwise the result is null. Other statuses throw a [ServerException] with the message
 * code the backend sent; a missing network throws [NetworkUnavailableException], a timeout or
 * other I/O failure a [ClientException].
 */
object QrCodeWriter {
    private const val TAG = "Ta.g"

    /** An answer whose body is still to be read: [body] is the open connection. */
    class Response(
        @JvmField val code: Int,
        @JvmField val message: String?,
        @JvmField val headers: Map<String, String>,
        @JvmField val body: Any,
    )

    @JvmStatic
    fun <T> execute(request: BaseRequest, handler: ResponseHandler, mapper: (String) -> T): T? {
        val connection = connect(request)
        try {
            val responseCode = connection.responseCode
            if (!handler.shouldReplaceContent(responseCode, System.currentTimeMillis(), responseHeaders(connection))) {
                return null
            }
            val text = readText(connection.inputStream)
            AppLog.logResponse(TAG, request.getUrl(), text)
            // 204 and other empty answers carry nothing to map.
            if (text.isBlank()) return null
            return try {
                mapper(text)
            } catch (e: JSONException) {
                throw ClientException("INVALID_SERVER_JSON", request, e)
            }
        } catch (e: SocketTimeoutException) {
            throw ClientException("CONNECTION_TIMEOUT", request, e)
        } catch (e: IOException) {
            throw ClientException("GENERAL_IO_EXCEPTION", request, e)
        } finally {
            connection.disconnect()
        }
    }

    /** Sends [request] for its effect; the answer's body is not read. */
    @JvmStatic
    fun send(request: BaseRequest) {
        connect(request).disconnect()
    }

    /**
     * Sends [request] and hands back the answer unread, for callers that stream the body
     * themselves (after asking [handler] whether to, see [ResponseHandler.acceptsResponse]).
     */
    @JvmStatic
    fun open(request: BaseRequest, @Suppress("UNUSED_PARAMETER") handler: ResponseHandler): Response {
        val connection = connect(request)
        return try {
            Response(connection.responseCode, connection.responseMessage, responseHeaders(connection), connection)
        } catch (e: IOException) {
            connection.disconnect()
            throw ClientException("GENERAL_IO_EXCEPTION", request, e)
        }
    }

    /**
     * Sends [request] and waits for the status; statuses other than 2xx and 304 are thrown as the
     * backend's error.
     */
    private fun connect(request: BaseRequest): HttpURLConnection {
        if (!ContextExtensions.isConnectedToInternet(request.context)) {
            throw NetworkUnavailableException()
        }
        val path = request.getUrl()
        val start = SystemClock.elapsedRealtime()
        val connection: HttpURLConnection
        val responseCode: Int
        try {
            connection = URL(AppEnvironment.current.baseUrl + path).openConnection() as HttpURLConnection
            connection.connectTimeout = 15000
            connection.readTimeout = 40000
            connection.useCaches = false
            connection.requestMethod = request.httpMethod.name
            connection.setRequestProperty("Accept", "application/json")
            connection.setRequestProperty("Accept-Language", java.util.Locale.getDefault().language)
            connection.setRequestProperty("X-Trace-Id", request.traceId.value)
            connection.setRequestProperty("X-Span-Id", request.spanId.value)
            // Creating the instance is the one call sent without a token (see BaseRequest).
            request.authToken?.let { connection.setRequestProperty("Authorization", it) }
            for ((name, value) in request.headers) {
                connection.setRequestProperty(name, value)
            }
            val body = (request as? PostRequest)?.body
            if (body != null) {
                connection.doOutput = true
                connection.setRequestProperty("Content-Type", "application/json; charset=utf-8")
                OutputStreamWriter(connection.outputStream, "UTF-8").use { it.write(body.toString()) }
            }
            responseCode = connection.responseCode
        } catch (e: SocketTimeoutException) {
            throw ClientException("CONNECTION_TIMEOUT", request, e)
        } catch (e: IOException) {
            throw ClientException("GENERAL_IO_EXCEPTION", request, e)
        }
        AppLog.logDebug(TAG, "${request.httpMethod} $path: http $responseCode in ${SystemClock.elapsedRealtime() - start} ms")
        if (responseCode !in 200..299 && responseCode != HttpURLConnection.HTTP_NOT_MODIFIED) {
            val error = try {
                readText(connection.errorStream)
            } catch (e: IOException) {
                ""
            } finally {
                connection.disconnect()
            }
            throw serverError(request, responseCode, error)
        }
        return connection
    }

    /** The same call as [execute], under the name the senders use. */
    @JvmStatic
    fun <T> send(request: BaseRequest, handler: ResponseHandler, mapper: (String) -> T): T? = execute(request, handler, mapper)

    /** The same call as [execute], under the name the fetchers use. */
    @JvmStatic
    fun <T> fetch(request: BaseRequest, handler: ResponseHandler, mapper: (String) -> T): T? = execute(request, handler, mapper)

    private fun readText(stream: InputStream?): String =
        stream?.bufferedReader(Charsets.UTF_8)?.use { it.readText() } ?: ""

    /**
     * First value per header; the status line, which has no name, is left out. Header names are
     * matched regardless of case, as HTTP has them and Android's connection gives them: a server
     * may send "Etag" or "cache-control" for what the cache policy reads as "ETag" and
     * "Cache-Control".
     */
    private fun responseHeaders(connection: HttpURLConnection): Map<String, String> {
        val headers = java.util.TreeMap<String, String>(String.CASE_INSENSITIVE_ORDER)
        for ((name, values) in connection.headerFields) {
            if (name != null && !values.isNullOrEmpty()) headers[name] = values[0]
        }
        return headers
    }

    /**
     * The backend names the error in the body's `messageCode`, with the title and message to show
     * for it; an answer without one (a proxy's error page, say) is reported under its HTTP status.
     */
    private fun serverError(request: BaseRequest, responseCode: Int, body: String): ServerException {
        val answer = try {
            JSONObject(body).takeIf { it.optString("messageCode").isNotEmpty() }
        } catch (e: JSONException) {
            null
        }
        val messageCode = answer?.let { app.ui.ViewFinder.buildMessage(request.context, it) }
            ?: ViewFinder.messageCodeFor(request.context, "HTTP_$responseCode")
        AppLog.logWarn(TAG, "${request.httpMethod} ${request.path} failed: http $responseCode ${messageCode.code}")
        return ServerException(messageCode, request.path, request.traceId, null)
    }
}
