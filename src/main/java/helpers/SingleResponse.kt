package helpers

import android.content.Context
import app.datastore.AppComponents
import app.sheet.AbstractSheetContent
import kotlinx.coroutines.Job
import no.calvadex.mobile.restful.TraceId

/**
 * [AppComponents.singleResponse] under the import name the restore screens use; calls on an
 * AppComponents reach the member itself, so this only gives the import something to name.
 */
@Suppress("EXTENSION_SHADOWED_BY_MEMBER")
fun <T> AppComponents.singleResponse(
    traceId: TraceId,
    completion: AbstractSheetContent,
    servicePromise: suspend (Context) -> T,
): Job = singleResponse(traceId, completion, servicePromise)
