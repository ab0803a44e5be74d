package transit

import androidx.room.RoomDatabase

/** The DAO of the `stops` table (the stops of the offline stop list); it keeps the database it works on. */
class StopsDao(@JvmField val database: RoomDatabase)
