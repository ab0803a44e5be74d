package travelsearch

import android.content.Context
import no.calvadex.mobile.restful.TraceId

/**
 * The list of earlier travel searches, as its rows' click step reads it: the [context] and
 * [traceId] a tap is logged with, and [onItemClick], which gets the tapped search (a
 * [no.calvadex.mobile.reise.model.entur.TravelSearch]).
 */
class TravelSearchAdapter(
    val context: Context?,
    val traceId: TraceId?,
    val onItemClick: Function1<*, *>,
)
