package app.account

import android.content.Context
import android.database.Cursor
import android.os.Looper
import app.network.ApiClient
import app.network.DepartureTimeRange
import app.ticket2.RealtimeFavorite
import app.ui2.AppLog
import kotlin.coroutines.Continuation
import no.calvadex.mobile.db.AppDatabase
import no.calvadex.mobile.restful.TraceId

/**
 * The realtime update of the saved favourites (the favourites view's periodic refresh): the
 * favourites stored in realtime_favorites, each with the departures the journey planner now has
 * for its stop, line and destination (none when it has none). The continuation parameter is not
 * used (the task is run with the view's context).
 */
class DepartureRefreshCoroutine(
    private val traceId: TraceId,
    @Suppress("UNUSED_PARAMETER") continuation: Continuation<*>?,
) : suspend (Context) -> List<RealtimeFavorite> {

    override suspend fun invoke(context: Context): List<RealtimeFavorite> {
        check(!Looper.getMainLooper().isCurrentThread) {
            "Cannot access database on the main thread since it may potentially lock the UI for a long periods of time."
        }
        val saved = storedFavorites()
        if (saved.isEmpty()) {
            return saved
        }
        val stopIds = saved.map { it.stopId }.distinct()
        val fetched = ApiClient.fetchDepartures(context, traceId, stopIds, DepartureTimeRange.NINE_HOURS)
        AppLog.logInfoWithTraceId("RealtimeManager", "Fetched " + fetched.size + " departure lines for " + saved.size + " favorites", traceId, true)
        return saved.map { favorite ->
            val match = fetched.firstOrNull {
                it.stopId == favorite.stopId && it.lineId == favorite.lineId && it.destination == favorite.destination
            }
            favorite.copy(departures = match?.departures ?: ArrayList(), loadingDepartures = false)
        }
    }

    companion object {
        /**
         * The favourites stored in realtime_favorites, each still waiting for its departures (the
         * favourites view's first load, see [NearbyStopsLoader]); off the main thread only.
         */
        @JvmStatic
        fun storedFavorites(): List<RealtimeFavorite> {
            val database = AppDatabase.instance ?: error("Cannot access database until migrations have been done.")
            return database.openHelper.readableDatabase.query("SELECT * FROM realtime_favorites").use { cursor ->
                val list = ArrayList<RealtimeFavorite>(cursor.count)
                while (cursor.moveToNext()) {
                    list.add(favoriteOf(cursor))
                }
                list
            }
        }

        /** A stored favourite, in the columns the favourite writer stores. */
        private fun favoriteOf(c: Cursor): RealtimeFavorite {
            fun text(name: String) = c.getString(c.getColumnIndexOrThrow(name))
            fun optText(name: String) = c.getColumnIndexOrThrow(name).let { if (c.isNull(it)) null else c.getString(it) }
            return RealtimeFavorite(
                text("stop_id"),
                text("stop_name"),
                text("line_id"),
                text("line_name"),
                text("destination"),
                optText("color"),
                optText("text_color"),
                text("latitude"),
                text("longitude"),
                c.getInt(c.getColumnIndexOrThrow("situation_subscription")) != 0,
                true,
            )
        }
    }
}
