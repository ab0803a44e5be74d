package transit

import androidx.room.RoomDatabase

/**
 * The DAO that the database hands out under the pickup-code getter; its callers write in
 * transactions on its [database].
 */
class PickupCodesDao(@JvmField val database: RoomDatabase) {

    /**
     * The writer of the realtime favourites (an EntityInsertionAdapter of them) and their deleter
     * (an EntityDeletionOrUpdateAdapter), which the realtime screens use through this DAO; the
     * database sets them when it makes the DAO.
     */
    @JvmField
    var favoriteDao: Any? = null

    @JvmField
    var stopRecordDao: Any? = null

    /** Sets the stored status of the pickup code with reference [ref] to [status]. */
    fun updateStatus(status: String, ref: String) {
        database.openHelper.writableDatabase.execSQL(
            "UPDATE pickup_codes SET status = ? WHERE pickup_code_ref = ?",
            arrayOf<Any?>(status, ref)
        )
    }
}
