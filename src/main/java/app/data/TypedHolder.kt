package app.data

import androidx.room.RoomDatabase
import app.context.buildTicketQuery
import app.db.tables.TblPreviousTravel
import app.validity.TicketValidity
import db.query.PurchaseDbQuery

/**
 * Three typed slots serving two roles, chosen by constructor: built from an int it is a ticket
 * query spec ([secondary] holds the validity filters, [primary] and [tertiary] the id lists a
 * suggestion query puts into its IN lists); built from a database it is the DAO of the
 * previous-travel table.
 */
class TypedHolder {
    var primary: Any? = null
    var secondary: Any? = null
    var tertiary: Any? = null

    private val database: RoomDatabase?

    /** A query spec; [flags] marks the slots left at their defaults, so every slot starts empty. */
    constructor(flags: Int) {
        database = null
    }

    /** The previous-travel DAO on [database]. */
    constructor(database: RoomDatabase) {
        this.database = database
    }

    /** The purchase query this spec stands for: the validity filters held in [secondary]. */
    fun toPurchaseQuery(): PurchaseDbQuery {
        val query = PurchaseDbQuery()
        val filters = secondary
        if (filters is Array<*>) {
            query.productFilters = filters.filterIsInstance<TicketValidity>().toTypedArray<TicketValidity?>()
        }
        return query
    }

    /** The SQL for the tickets this spec selects. */
    fun buildTicketsQuery(): String = buildTicketQuery(toPurchaseQuery(), null)

    /** Stores a trip; the same pair of places stored again replaces the older row. */
    fun insertPreviousTravel(travel: TblPreviousTravel) {
        val db = database ?: throw IllegalStateException("Not a DAO: built without a database")
        db.assertNotSuspendingTransaction()
        db.beginTransaction()
        try {
            db.openHelper.writableDatabase.execSQL(
                "INSERT OR REPLACE INTO `TblPreviousTravel` (`fromPlaceId`,`toPlaceId`,`timeStamp`) VALUES (?,?,?)",
                arrayOf<Any?>(travel.fromPlaceId, travel.toPlaceId, travel.timeStamp)
            )
            db.setTransactionSuccessful()
        } finally {
            db.endTransaction()
        }
    }
}
