package no.calvadex.mobile.db

import androidx.room.EntityDeletionOrUpdateAdapter
import androidx.room.EntityInsertionAdapter
import androidx.room.RoomDatabase
import androidx.sqlite.db.SupportSQLiteStatement
import app.ticket2.RealtimeFavorite
import transit.PickupCodesDao

/** The statements of the realtime_favorites table that the DAO hands to the realtime screens. */
internal object RealtimeFavoriteAdapters {

    /** Gives [dao] its favourite writer and deleter on [database]. */
    fun attach(dao: PickupCodesDao, database: RoomDatabase) {
        dao.favoriteDao = insertion(database)
        dao.stopRecordDao = deletion(database)
    }

    /** Writes a favourite, replacing the one saved under the same stop, line and destination. */
    private fun insertion(database: RoomDatabase) = object : EntityInsertionAdapter<RealtimeFavorite>(database) {
        override fun createQuery(): String =
            "INSERT OR REPLACE INTO `realtime_favorites` (`stop_id`,`stop_name`,`line_id`,`line_name`,`destination`,`color`,`text_color`,`latitude`,`longitude`,`situation_subscription`) VALUES (?,?,?,?,?,?,?,?,?,?)"

        override fun bind(statement: SupportSQLiteStatement, entity: RealtimeFavorite) {
            statement.bindString(1, entity.stopId)
            statement.bindString(2, entity.stopName)
            statement.bindString(3, entity.lineId)
            statement.bindString(4, entity.lineName)
            statement.bindString(5, entity.destination)
            entity.color?.let { statement.bindString(6, it) } ?: statement.bindNull(6)
            entity.textColor?.let { statement.bindString(7, it) } ?: statement.bindNull(7)
            statement.bindString(8, entity.latitude)
            statement.bindString(9, entity.longitude)
            statement.bindLong(10, if (entity.situationSubscription) 1L else 0L)
        }
    }

    /** Deletes a favourite, found by its key: stop, line and destination. */
    private fun deletion(database: RoomDatabase) = object : EntityDeletionOrUpdateAdapter<RealtimeFavorite>(database) {
        override fun createQuery(): String =
            "DELETE FROM `realtime_favorites` WHERE `stop_id` = ? AND `line_id` = ? AND `destination` = ?"

        override fun bind(statement: SupportSQLiteStatement, entity: RealtimeFavorite) {
            statement.bindString(1, entity.stopId)
            statement.bindString(2, entity.lineId)
            statement.bindString(3, entity.destination)
        }
    }
}
