package transit

import androidx.room.RoomDatabase

/**
 * The DAO that the database hands out for the stored tickets and their carnet consumptions. Its
 * callers run their queries and transactions on its [database] (also read as [db]).
 */
class CarnetDao(@JvmField val database: RoomDatabase) {
    val db: RoomDatabase
        get() = database
}
