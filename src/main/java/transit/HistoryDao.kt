package transit

import androidx.room.EntityInsertionAdapter
import androidx.room.RoomDatabase
import androidx.sqlite.db.SupportSQLiteStatement
import app.ticket2.StopRecord2
import app.ticket2.ZoneKey

/**
 * The DAO of the pick histories, `stops_history` and `zones_history`: one insert adapter for each.
 * A stop or zone picked again replaces its row (the tables keep one row per stop or zone id), so
 * the row's last-used time moves forward.
 */
class HistoryDao(@JvmField val database: RoomDatabase) {

    /** Writes a [StopRecord2]: its [StopRecord2.ownerId] is the row id the saver gives (0, a new row). */
    val stopHistoryAdapter: EntityInsertionAdapter<StopRecord2> = object : EntityInsertionAdapter<StopRecord2>(database) {
        override fun createQuery(): String =
            "INSERT OR REPLACE INTO `stops_history` (`_id`,`stop_id`,`last_used`) VALUES (nullif(?, 0),?,?)"

        override fun bind(statement: SupportSQLiteStatement, entity: StopRecord2) {
            statement.bindLong(1, entity.ownerId.toLong())
            statement.bindString(2, entity.stopId)
            statement.bindLong(3, entity.timestamp)
        }
    }

    /** Writes a [ZoneKey]: its [ZoneKey.action] is the row id the saver gives (0, a new row). */
    val zoneHistoryAdapter: EntityInsertionAdapter<ZoneKey> = object : EntityInsertionAdapter<ZoneKey>(database) {
        override fun createQuery(): String =
            "INSERT OR REPLACE INTO `zones_history` (`_id`,`zone_id`,`last_used`,`owner_id`) VALUES (nullif(?, 0),?,?,?)"

        override fun bind(statement: SupportSQLiteStatement, entity: ZoneKey) {
            statement.bindLong(1, entity.action.toLong())
            statement.bindString(2, entity.zoneId)
            statement.bindLong(3, entity.validFrom)
            statement.bindLong(4, entity.ownerId.toLong())
        }
    }
}
