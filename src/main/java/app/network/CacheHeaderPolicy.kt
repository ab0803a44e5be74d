/*
 * Decides whether cached content is replaced and when it next expires, from a response's status
 * code and headers. shouldReplaceContent extends the given expiration time by max-age, then writes
 * the result into the shared expiration holder and the ETag header into etag, so callers read both
 * holders after the call returns.
 */
package app.network

import app.cache.CacheReference
import app.http.ResponseHandler
import app.ui2.AppLog
import no.calvadex.mobile.restful.TraceId
import java.net.HttpURLConnection
import java.util.Date
import kotlin.jvm.internal.Ref

class CacheHeaderPolicy(
    val expiration: Ref.LongRef,
    val cacheKey: CacheReference,
    val traceId: TraceId?,
    val etag: Ref.ObjectRef<String>
) : ResponseHandler() {

    override fun shouldReplaceContent(
        responseCode: Int,
        expirationTimeMs: Long,
        responseHeaders: Map<String, String>
    ): Boolean {
        var updatedExpirationTimeMs = expirationTimeMs

        // Directives are split on commas and trimmed. A missing Cache-Control header gives an
        // empty list, so one second is added below.
        val trimmedFields = responseHeaders["Cache-Control"]?.split(",")?.map { it.trim() } ?: emptyList()
        var noCacheRequested = false
        if (trimmedFields.isNotEmpty()) {
            outer@ for (header in trimmedFields) {
                when (header) {
                    "no-cache", "no-store" -> { noCacheRequested = true; break@outer }
                }
            }
        }

        if (!noCacheRequested) {
            // A no-cache or no-store directive skips this step. Example: a base of 10000 with
            // "max-age=60" gives 70000. A value after "=" that is not a whole number makes toLong
            // throw NumberFormatException.
            val maxAge = trimmedFields.find { it.startsWith("max-age=") }
                ?.let { it.substring(it.indexOf("=") + 1).toLong() } ?: 1L
            updatedExpirationTimeMs += maxAge * 1000
        }
        val finalExpirationTimeMs = when {
            // A time that is already past becomes one second from now.
            updatedExpirationTimeMs < System.currentTimeMillis() -> System.currentTimeMillis() + 1000
            else -> updatedExpirationTimeMs
        }
        expiration.element = finalExpirationTimeMs
        AppLog.logInfo(
            "Ta.g",
            "Setting expiration date for cache $cacheKey to ${Date(expiration.element)}",
            traceId,
            true
        )

        etag.element = responseHeaders["ETag"] ?: ""

        // Only a 304 answer keeps the content; the expiration and the ETag are updated either way.
        val expirationDidChange = responseCode != HttpURLConnection.HTTP_NOT_MODIFIED
        AppLog.logInfo(
            "Ta.g",
            "Content for $cacheKey ${if (expirationDidChange) "will be replaced" else "is kept"}" +
                    ". New expiration date ${Date(expiration.element)}",
            traceId,
            true
        )
        return expirationDidChange
    }
}
