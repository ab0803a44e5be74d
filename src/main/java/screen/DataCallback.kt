/*
 * Receives the outcome of one request and routes it, by kind, to the screen object held in target.
 * Depending on kind, it refreshes a situations list, sets the stops and message of a trip stage,
 * logs a traced cache-clear event, updates a list item's status line, or loads a URL into a city
 * bike web view. Each constructor fixes kind and target together, and onData and onAppError both
 * branch on that kind and cast target back to the type it implies. Failures produce visible output
 * only for kinds 1 and 3; the other kinds ignore them.
 */
package screen

import android.content.Context
import android.view.View
import android.widget.TextView
import app.model.parcel.AvailableActionsForTripResponse
import app.model.parcel.TextAndMessage
import app.travel.adapters.ComposeStageViewHolder
import app.ui.legs.ItemViewHolder
import app.ui2.AppLog
import no.calvadex.mobile.R
import no.calvadex.mobile.activity.fragment.CityBikeFragment
import no.calvadex.mobile.controller.fragment.FragmentControllerBase
import no.calvadex.mobile.exception.AppException
import no.calvadex.mobile.reise.deviations.situations.SituationsFragment
import no.calvadex.mobile.reise.model.entur.Situation
import no.calvadex.mobile.restful.TraceId
import network.request.ExceptionRequest
import analytics.Analytics as DimenUtils
import java.util.LinkedHashMap

/**
 * Request callback whose handling depends on [kind]:
 * 0 = SituationsFragment, 1 = ComposeStageViewHolder, 2 = all-cache-clear, 3 = ItemViewHolder,
 * any other value = CityBikeFragment.
 * [target] is the object the result is delivered to.
 */
class DataCallback : ExceptionRequest {
    @JvmField
    val kind: Int

    @JvmField
    val target: Any

    /**
     * This is the only constructor that lets the caller choose kind. In onData, target is cast to
     * SituationsFragment for 0 and to CityBikeFragment for any kind other than 1, 2 or 3, so base
     * must be of that type or delivery throws ClassCastException.
     */
    constructor(context: Context, base: FragmentControllerBase, kind: Int) : super(1, context, false) {
        this.kind = kind
        this.target = base
    }

    /**
     * The context!! throws on a null context, so such a call fails at construction rather than
     * when data arrives; the same holds for the next two constructors.
     */
    constructor(holder: ItemViewHolder, context: Context?) : super(1, context!!, false) {
        this.kind = 3
        this.target = holder
    }

    constructor(holder: ComposeStageViewHolder, context: Context?) : super(1, context!!, false) {
        this.kind = 1
        this.target = holder
    }

    constructor(context: Context?, traceId: TraceId) : super(1, context!!, false) {
        this.kind = 2
        this.target = traceId
    }

    /** The context this callback was made with, which the texts it shows are read from. */
    private val context: Any?
        get() = backing

    override fun onData(data: Any?) {
        when (kind) {
            0 -> { // SituationsFragment
                val list = data as List<Situation>
                AppLog.debug("SituationsFragment", "onCreateView ${list.map { it.situationNumber }}")
                (target as SituationsFragment).situationsHolder.update(list)
            }
            1 -> { // ComposeStageViewHolder
                val holder = target as ComposeStageViewHolder
                val resp = data as AvailableActionsForTripResponse
                holder.stops = resp.actionIds

                val stops = resp.actionIds
                // Stops count as available only when the holder has a from place, a to place and a
                // departure time and the response list is non-empty; for example, three stops with
                // no departure time still gives false.
                val hasStops = holder.fromPlace != null &&
                        holder.toPlace != null &&
                        holder.departureTime != null &&
                        stops.isNotEmpty()
                holder.expandedState.update(hasStops)
                // The header is always the stops-along-the-way text; the message falls back to the
                // default error text when the response carries no user message.
                holder.messageData.update(
                    TextAndMessage(
                        (context as Context).getString(R.string.stops_along_way_header),
                        resp.userMessage ?: (context as Context).getString(R.string.default_error)
                    )
                )
            }
            // The delivered data is ignored here; the analytics event, sent with an empty
            // parameter map, and the log entry both carry the trace id given to the constructor.
            2 -> { // clear all caches
                val ctx = context as Context
                val traceId = target as TraceId
                DimenUtils.logEvent(ctx, traceId, "clear_cache", LinkedHashMap())
                AppLog.logTraced(
                    "FcmMessageListenerService",
                    "All CacheTypes cleared because of Apita FCM",
                    traceId,
                    true
                )
            }
            3 -> { // ItemViewHolder
                // The status text is hidden when any action ids exist, and shown with the user
                // message, or an empty string, when the list is empty.
                val resp = data as AvailableActionsForTripResponse
                ((target as ItemViewHolder).binding.statusText as TextView).setText(resp.userMessage ?: "")
                (target.binding.statusText as TextView).visibility =
                    if (resp.actionIds.isNotEmpty()) View.GONE else View.VISIBLE
            }
            else -> {
                val cityBikeFragment = target as CityBikeFragment
                cityBikeFragment.hasError = false
                // The fragment's view is null once it has been destroyed; in that case the URL is
                // dropped, but hasError has already been reset.
                if (cityBikeFragment.view != null) {
                    cityBikeFragment.binding.webView.loadUrl(data as String)
                }
            }
        }
    }

    override fun onAppError(exception: AppException) {
        when (kind) {
            1 -> { // ComposeStageViewHolder
                val holder = target as ComposeStageViewHolder
                // On failure the stops are reset to null, so an earlier result is not kept;
                // expandedState is left as it was.
                holder.stops = null
                holder.messageData.update(
                    TextAndMessage(
                        (context as Context).getString(R.string.stops_error_header),
                        (context as Context).getString(R.string.default_error)
                    )
                )
            }
            // Shows the default error and forces the text visible, undoing any GONE set by an
            // earlier onData.
            3 -> { // ItemViewHolder
                ((target as ItemViewHolder).binding.statusText as TextView).setText((context as Context).getString(R.string.default_error))
                ((target as ItemViewHolder).binding.statusText as TextView).visibility = View.VISIBLE
            }
            else -> { /* no-op */ }
        }
    }
}
