package transit

import androidx.room.RoomDatabase

/** The DAO of the `actions` table (the sellable ticket actions); it keeps the database it works on. */
class ActionsDao(@JvmField val database: RoomDatabase)
