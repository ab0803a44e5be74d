package app.account

import android.content.Context
import app.datastore.AppComponents
import app.network.ApiClient
import app.network.DepartureTimeRange
import app.ticket2.RealtimeFavorite
import app.ticket2.StopSummary
import kotlin.coroutines.Continuation
import no.calvadex.mobile.restful.TraceId

/**
 * Loads the lines that leave from [stop] in the coming hours, from the realtime departure
 * service: one realtime favorite per line and destination, with its departures, that the new
 * favorite screen offers to add. A completion passed by a caller is not used, since the suspend
 * call carries its own.
 */
class FavoritesRefresher(
    private val stop: StopSummary,
    @Suppress("UNUSED_PARAMETER") dataStoreManager: AppComponents,
    private val traceId: TraceId,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>? = null,
) : suspend (Context) -> List<RealtimeFavorite> {
    override suspend fun invoke(context: Context): List<RealtimeFavorite> =
        ApiClient.fetchDepartures(context, traceId, listOf(stop.stopId), DepartureTimeRange.NINE_HOURS)
}
