package app.session

import app.products.UserConfig
import no.calvadex.mobile.db.AppDatabase

/**
 * The current user's state as the stored data gives it: the configuration ([currentConfig]).
 */
object SessionStore {
    /**
     * The current user's configuration. The tree shows no other source of stop owners, so they
     * are the owners of the stops stored for offline use (the `stops` table, which the stop import
     * fills per owner), lowest id first; none stored gives a configuration without stop owners.
     * Null while the database is not ready. Reads the database: call it off the main thread.
     */
    @JvmStatic
    fun currentConfig(): UserConfig? {
        val database = AppDatabase.instance ?: return null
        val owners = ArrayList<Int>()
        database.openHelper.readableDatabase.query("SELECT DISTINCT owner_id FROM stops ORDER BY owner_id").use { cursor ->
            while (cursor.moveToNext()) {
                owners.add(cursor.getInt(0))
            }
        }
        return UserConfig(owners.ifEmpty { null })
    }
}
