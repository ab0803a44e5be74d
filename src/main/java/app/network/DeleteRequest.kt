/*
 * Builds a DELETE for the given path with no query parameters or headers and a fresh
 * nanoTime-based span id.
 */
package app.network

import android.content.Context
import app.datastore.AppComponents
import no.calvadex.mobile.restful.TraceId

class DeleteRequest(
    context: Context,
    method: String,
    dataStoreManager: AppComponents,
    traceId: TraceId)
    : ParamRequest(dataStoreManager, context, HttpMethod.DELETE, method, emptyList(), TraceId("kkdroid-" + System.nanoTime()), traceId, emptyMap())
