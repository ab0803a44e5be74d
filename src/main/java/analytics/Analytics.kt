package analytics

import android.content.Context
import android.os.Bundle
import androidx.fragment.app.Fragment
import app.ticket2.RealtimeFavorite
import app.ticket2.TicketWrapper
import app.ticket2.ValidatedTicket
import app.ui2.AppLog
import com.google.firebase.analytics.FirebaseAnalytics
import favorites.FavoriteSource
import no.calvadex.mobile.restful.TraceId
import notification.NotificationAction
import statistics.StatisticsConsent
import java.util.Locale
import java.util.UUID

/**
 * Usage statistics: events go to Firebase Analytics, and only while the user accepts statistics
 * ([StatisticsConsent]). Each event is also written to the app log with the caller's trace id.
 */
object Analytics {
    private const val TAG = "Analytics"

    /** A tap or choice in the UI, named by its (translated) [label]. */
    @JvmStatic
    fun logEvent(context: Context, label: String, traceId: TraceId) {
        logEvent(context, traceId, "ui_action", mapOf("label" to label))
    }

    /** The event [name] with its [attributes]; null values are left out. */
    @JvmStatic
    fun logEvent(context: Context, traceId: TraceId, name: String, attributes: Map<String, Any?>) {
        val data = LinkedHashMap<String, String>()
        val bundle = Bundle()
        for ((key, value) in attributes) {
            when (value) {
                null -> continue
                is Int -> bundle.putLong(key, value.toLong())
                is Long -> bundle.putLong(key, value)
                is Float -> bundle.putDouble(key, value.toDouble())
                is Double -> bundle.putDouble(key, value)
                is Boolean -> bundle.putString(key, value.toString())
                else -> bundle.putString(key, value.toString())
            }
            data[key] = value.toString()
        }
        AppLog.logInfoWithData(TAG, "Event $name", traceId, data, false)
        if (!StatisticsConsent.getAccepted(context)) return
        try {
            FirebaseAnalytics.getInstance(context).logEvent(name, bundle)
        } catch (e: Exception) {
            // Statistics must never break the screen that reports them.
            AppLog.logWarnThrowable(TAG, "Could not send event $name", e, false)
        }
    }

    /** A tap or choice in the travel planner (search, my places), named by its (translated) [label]. */
    @JvmStatic
    fun logTravelPlannerEvent(context: Context, label: String, traceId: TraceId) {
        logEvent(context, traceId, "travel_planner_action", mapOf("label" to label))
    }

    /** Realtime departures of the user's favourites came on screen in [fragment]. */
    @JvmStatic
    fun logRealtimeDeparturesShown(context: Context, traceId: TraceId, fragment: Fragment) {
        logEvent(context, traceId, "realtime_departures_shown", mapOf("screen" to fragment.javaClass.simpleName))
    }

    /** [logRealtimeDeparturesShown], as the nearby departures view registers its screen once set up. */
    @JvmStatic
    fun registerScreen(context: Context, traceId: TraceId, fragment: Fragment) =
        logRealtimeDeparturesShown(context, traceId, fragment)

    /** The user's answer to a permission request; without a trace id of its own it gets a new one. */
    @JvmStatic
    fun logPermission(context: Context, traceId: TraceId?, type: PermissionType, granted: Boolean) {
        val id = traceId ?: TraceId("kkdroid-" + UUID.randomUUID())
        logEvent(context, id, "permission", mapOf("type" to type.key, "granted" to granted))
    }

    /**
     * A tap on the sticky ticket notification, logged as the same event as switching that
     * notification on or off, with what the tap asked for as its action and, when the tap concerns
     * a ticket, that ticket's product template.
     */
    @JvmStatic
    fun trackNotificationAction(context: Context, traceId: TraceId, ticket: TicketWrapper?, action: NotificationAction) {
        val template = ticket?.sectionInfo
        logEvent(
            context,
            traceId,
            "sticky_notification",
            mapOf(
                "action" to action.name.lowercase(Locale.ENGLISH),
                "product_template_name" to template?.getName(),
                "product_template_id" to template?.id,
            ),
        )
    }

    /**
     * A ticket's details were opened, with where from ([source]) and the ticket's product
     * template, as the ticket details button reports it.
     */
    @JvmStatic
    fun logTicketEvent(context: Context, traceId: TraceId, source: TicketDetailsSource, ticket: ValidatedTicket) {
        val template = ticket.sectionInfo
        logEvent(
            context,
            traceId,
            "ticket_details",
            mapOf(
                "source" to source.name.lowercase(Locale.ENGLISH),
                "product_template_name" to template.getName(),
                "product_template_id" to template.id,
            ),
        )
    }

    /**
     * An active ticket was brought up to date by the daily background update (the worker reports
     * each one after the batch has been fetched).
     */
    @JvmStatic
    fun handleUpdatedTicket(context: Context, traceId: TraceId, ticket: ValidatedTicket) {
        logEvent(context, traceId, "ticket_daily_update", mapOf("product_template_id" to ticket.sectionInfo.id))
    }

    /**
     * A realtime favourite was removed; [listSize] counts the list with the removed one, so the
     * count reported is what is left.
     */
    @JvmStatic
    fun logRemovedRealtimeFavorite(
        context: Context,
        traceId: TraceId,
        favorite: RealtimeFavorite,
        listSize: Int,
        source: FavoriteSource,
    ) {
        logEvent(
            context,
            traceId,
            "remove_realtime_favorite",
            mapOf(
                "stop_name" to favorite.stopName,
                "line_name" to favorite.lineName,
                "destination" to favorite.destination,
                "realtime_favorite_count" to (listSize - 1),
                "source" to source.name.lowercase(Locale.ENGLISH),
            ),
        )
    }
}

/** [Analytics.logEvent] for a UI label. */
fun logEvent(context: Context, label: String, traceId: TraceId) = Analytics.logEvent(context, label, traceId)

/** [Analytics.logEvent] for a named event with attributes. */
fun Context.logEvent(traceId: TraceId, name: String, attributes: Map<String, Any?>) =
    Analytics.logEvent(this, traceId, name, attributes)
