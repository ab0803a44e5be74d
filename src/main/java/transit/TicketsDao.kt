package transit

import androidx.room.RoomDatabase

/**
 * The DAO that the database hands out under the tickets getter; its callers read and write the
 * stored tickets and pickup codes in transactions on its [database] (also read as [db]).
 */
class TicketsDao(@JvmField val database: RoomDatabase) {
    val db: RoomDatabase
        get() = database
}
