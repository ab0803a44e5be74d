package transit

import androidx.room.RoomDatabase
import app.ticket2.Zone
import common.AppLocale

/**
 * The DAO of the `zones` table, which holds the zones of the offline zone map. The upper-case name
 * is written in the app's locale, as the zone searches compare against it.
 */
class ZonesDao(@JvmField val database: RoomDatabase) {

    /** Removes every stored zone. */
    fun deleteAll() {
        database.assertNotSuspendingTransaction()
        val statement = database.compileStatement("DELETE FROM `zones`")
        database.beginTransaction()
        try {
            statement.executeUpdateDelete()
            database.setTransactionSuccessful()
        } finally {
            database.endTransaction()
        }
    }

    /** Inserts [zones] in one transaction; the row ids are assigned by the table. */
    fun insertAll(zones: List<Zone>) {
        database.assertNotSuspendingTransaction()
        val statement = database.compileStatement(
            "INSERT INTO `zones` (`owner_id`,`zone_id`,`name`,`name_uppercase`) VALUES (?,?,?,?)"
        )
        database.beginTransaction()
        try {
            for (zone in zones) {
                statement.bindLong(1, zone.ownerId.toLong())
                statement.bindString(2, zone.zoneId)
                statement.bindString(3, zone.zoneName)
                statement.bindString(4, zone.zoneName.uppercase(AppLocale.LOCALE))
                statement.executeInsert()
            }
            database.setTransactionSuccessful()
        } finally {
            database.endTransaction()
        }
    }
}
