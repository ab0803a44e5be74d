package transit

import androidx.room.RoomDatabase
import converters.ConvertingDao
import converters.ValueConverter

/** The DAO of the `actions` table (the sellable ticket actions); it keeps the database it works on. */
class ActionsDao(@JvmField val database: RoomDatabase) : ConvertingDao {
    override val parser = ValueConverter()
}
