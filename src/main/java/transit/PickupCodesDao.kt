package transit

import androidx.room.RoomDatabase

/**
 * The DAO that the database hands out under the pickup-code getter; its callers write in
 * transactions on its [database].
 */
class PickupCodesDao(@JvmField val database: RoomDatabase)
