package app.http

import java.net.HttpURLConnection

/**
 * Decides, for a successful answer from the backend, whether its body replaces what the caller
 * already holds. The request executor ([app.qrcode.QrCodeWriter]) asks it before reading the body;
 * subclasses such as the cache header policy also read expiry and version from the headers.
 */
open class ResponseHandler {
    /**
     * Called with the status, the time the answer arrived ([expirationTimeMs], epoch millis) and
     * the response headers (first value per name). The default takes every answer but 304 Not
     * Modified, which has no body and keeps the held content.
     */
    open fun shouldReplaceContent(
        responseCode: Int,
        expirationTimeMs: Long,
        responseHeaders: Map<String, String>
    ): Boolean = responseCode != HttpURLConnection.HTTP_NOT_MODIFIED

    /**
     * For an answer opened unread ([app.qrcode.QrCodeWriter.open], which has already thrown for
     * error statuses): whether its body is to be read, as [shouldReplaceContent] decides it at
     * the time the answer arrived.
     */
    fun acceptsResponse(responseCode: Int, message: String?, responseHeaders: Map<String, String>): Boolean =
        shouldReplaceContent(responseCode, System.currentTimeMillis(), responseHeaders)
}
