/*
 * Posts a new start date to the given path and returns what the request yields through
 * ResponseParser and IDENTITY_THIRD, as a String. The date is built from startMillis, placed in
 * DateTimeUtils.zone and printed as an ISO_INSTANT UTC string. invoke ignores its argument.
 */
package app.network

import android.content.Context
import app.datastore.AppComponents
import app.model.parcel.DateTimeUtils
import app.http.ResponseHandler as ResponseParser
import app.rest.execute
import java.time.format.DateTimeFormatter
import kotlin.jvm.internal.Lambda
import no.calvadex.mobile.restful.TraceId
import org.json.JSONObject

class StartDateChangeRequest constructor(
    val apiClient: AppComponents,
    val context: Context,
    val path: String,
    val traceId: TraceId,
    val startMillis: Long

) : Lambda<Any?>(1), (Any?) -> Any? {
    override operator fun invoke(p1: Any?): Any? {
        val jsonObject = JSONObject()
        jsonObject.put(
            "newStartDate",
            DateTimeUtils.fromEpochMillis(startMillis)
                .atZone(DateTimeUtils.zone).format(
                    DateTimeFormatter.ISO_INSTANT
                )
        )

        // Each call makes a fresh TraceId from the nanosecond clock and passes it alongside the
        // caller's traceId.
        val request = PostRequest(
            apiClient, context, path, jsonObject,
            TraceId("kkdroid-" + System.nanoTime()), traceId
        )

        return request.execute(ResponseParser(), RestMethod.IDENTITY_THIRD) as String?
    }
}
