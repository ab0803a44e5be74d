package app.ticket

import android.content.Context
import app.datastore.AppComponents
import app.model.parcel.ThirdPartyLauncherDetails
import no.calvadex.mobile.restful.TraceId
import kotlin.coroutines.Continuation

/**
 * Loads the stops and zones a third-party launch link names, with the products for them (see
 * [loadStops]), when run with the screen's context. The launcher runs it as a suspend function of
 * the context; a completion passed by a caller is not used, since the suspend call carries its own.
 */
class StopsLoader(
    private val zoneIds: List<String?>?,
    private val fromStopId: String?,
    private val toStopId: String?,
    private val components: AppComponents,
    private val traceId: TraceId,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>? = null,
) : suspend (Context) -> ThirdPartyLauncherDetails {
    override suspend fun invoke(context: Context): ThirdPartyLauncherDetails =
        loadStops(context, zoneIds, fromStopId, toStopId, components, traceId)
}
