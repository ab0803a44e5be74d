package updates

import app.location.model.ZoneItem
import app.ticket2.Zone
import db.query.StopDbQuery
import db.query.ZoneDbQuery
import ext.DataExtensions
import ext.queryStops
import no.calvadex.mobile.db.AppDatabase
import java.util.concurrent.Callable

/**
 * A read of the stored stop list run against [database]: kind 16 the stops that answer a
 * [StopDbQuery], kind 17 the zones that answer a [ZoneDbQuery], each with when it was last
 * picked. The callers load the stop and zone data first.
 */
class ListUpdateTask(private val kind: Int, private val database: AppDatabase, private val query: Any) : Callable<Any> {
    override fun call(): Any = when (kind) {
        16 -> DataExtensions.queryStops(query as StopDbQuery)
        else -> queryZones(query as ZoneDbQuery)
    }

    private fun queryZones(query: ZoneDbQuery): ArrayList<ZoneItem> {
        database.assertNotSuspendingTransaction()
        database.query(query.buildQuery()).use { cursor ->
            val recentlyUsedIndex = cursor.getColumnIndex("recentlyUsed")
            val currentZoneIndex = cursor.getColumnIndex("currentZone")
            val zones = ArrayList<ZoneItem>(cursor.count)
            while (cursor.moveToNext()) {
                val zone = Zone(
                    cursor.getLong(cursor.getColumnIndexOrThrow("_id")),
                    cursor.getInt(cursor.getColumnIndexOrThrow("owner_id")),
                    cursor.getString(cursor.getColumnIndexOrThrow("zone_id")),
                    cursor.getString(cursor.getColumnIndexOrThrow("name")),
                    cursor.getString(cursor.getColumnIndexOrThrow("name_uppercase")),
                )
                val recentlyUsed = if (recentlyUsedIndex == -1 || cursor.isNull(recentlyUsedIndex)) null else cursor.getLong(recentlyUsedIndex)
                val currentZone = if (currentZoneIndex == -1 || cursor.isNull(currentZoneIndex)) null else cursor.getInt(currentZoneIndex) != 0
                zones.add(ZoneItem(zone, recentlyUsed, currentZone))
            }
            return zones
        }
    }
}
