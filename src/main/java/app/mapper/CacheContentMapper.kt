package app.mapper

import app.cache.CacheReference
import app.ui2.AppLog
import no.calvadex.mobile.restful.TraceId

/**
 * Maps the body of a cache fetch to the text the cache entry stores: the body as it came, which
 * the data's handler parses when it is read. [kind] is the caller's variant number.
 */
class CacheContentMapper(
    @Suppress("UNUSED_PARAMETER") kind: Int,
    private val cacheRequest: CacheReference,
    private val traceId: TraceId,
) : (String) -> String {

    override fun invoke(body: String): String {
        AppLog.logInfoWithTraceId("CacheClient", "Read " + body.length + " chars for " + cacheRequest.cacheKey, traceId, true)
        return body
    }
}
