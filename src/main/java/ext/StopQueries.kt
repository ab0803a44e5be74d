package ext

import android.database.Cursor
import android.os.Looper
import app.location.model.StopItem
import app.place.mapping.PlaceMapper
import app.ticket2.StopSummary
import app.ticket2.Zone
import data.PlaceRows
import db.query.StopDbQuery
import io.reactivex.Single
import no.calvadex.mobile.db.AppDatabase
import no.calvadex.mobile.reise.search.SearchResultMapper
import transit.StopsDao
import ui.divider.ListItem

/**
 * The stored stops that answer [query], each in its zone, with when it was last picked and its
 * place among the closest stops (the columns the query selects). Reads the database only; the
 * callers load the stop and zone data first.
 */
fun DataExtensions.queryStops(query: StopDbQuery): ArrayList<StopItem> {
    if (Looper.getMainLooper().isCurrentThread) {
        throw IllegalStateException("Cannot access database on the main thread since it may potentially lock the UI for a long periods of time.")
    }
    val instance = AppDatabase.instance ?: throw IllegalStateException("Cannot access database until migrations have been done.")
    val database = instance.getStopsDao().database
    database.assertNotSuspendingTransaction()
    database.query(query.buildQuery()).use { cursor ->
        val stops = ArrayList<StopItem>(cursor.count)
        while (cursor.moveToNext()) {
            val stop = StopSummary(
                cursor.getLong(cursor.getColumnIndexOrThrow("stop__id")),
                cursor.getInt(cursor.getColumnIndexOrThrow("stop_owner_id")),
                cursor.getString(cursor.getColumnIndexOrThrow("stop_stop_id")),
                cursor.getString(cursor.getColumnIndexOrThrow("stop_name")),
                cursor.getString(cursor.getColumnIndexOrThrow("stop_name_uppercase")),
                cursor.nullableString("stop_municipality_name"),
                cursor.getString(cursor.getColumnIndexOrThrow("stop_zone_id"))
            )
            val zone = Zone(
                cursor.getLong(cursor.getColumnIndexOrThrow("zone__id")),
                cursor.getInt(cursor.getColumnIndexOrThrow("zone_owner_id")),
                cursor.getString(cursor.getColumnIndexOrThrow("zone_zone_id")),
                cursor.getString(cursor.getColumnIndexOrThrow("zone_name")),
                cursor.getString(cursor.getColumnIndexOrThrow("zone_name_uppercase"))
            )
            stops.add(StopItem(stop, zone, cursor.nullableLong("recentlyUsed"), cursor.nullableLong("orderIndex")))
        }
        return stops
    }
}

private fun Cursor.nullableString(column: String): String? {
    val index = getColumnIndexOrThrow(column)
    return if (isNull(index)) null else getString(index)
}

private fun Cursor.nullableLong(column: String): Long? {
    val index = getColumnIndexOrThrow(column)
    return if (isNull(index)) null else getLong(index)
}

/**
 * The journey search's stored results: the recently used places (table TblRecentPlace), most
 * recent first, each as the search list's row of a recent place ([SearchResultMapper.toListItem]
 * of the last place row stored under its id in TblPlace, as the recent-places source maps them);
 * a recent place with no stored row is left out. Read when subscribed to.
 */
fun StopsDao.loadPlacesByIds(): Single<List<ListItem>> = Single.fromCallable {
    val ids = ArrayList<String>()
    database.query("SELECT id FROM TblRecentPlace ORDER BY timeStamp DESC", null).use { cursor ->
        while (cursor.moveToNext()) {
            ids.add(cursor.getString(0))
        }
    }
    val placesById = PlaceRows.byId(database, ids)
    ids.mapNotNull { id -> placesById[id]?.lastOrNull() }
        .map { SearchResultMapper.toListItem(PlaceMapper.toPlace(it)) as ListItem }
}
