package app.data

import androidx.room.RoomDatabase
import androidx.sqlite.db.SimpleSQLiteQuery
import app.context.buildTicketQuery
import app.db.tables.TblPreviousTravel
import data.PlaceRows
import io.reactivex.Single
import relations.PreviousTravelWithPlaces
import app.products.ProductQuery
import app.products.SalesInterval
import app.ticket2.TicketProduct
import products.Product
import app.validity.TicketValidity
import db.query.PurchaseDbQuery
import util.TicketIds

/**
 * Three typed slots serving three roles, chosen by constructor: built from an int it is a ticket
 * query spec ([secondary] holds the validity filters, [ticketIds] the tickets asked for); built
 * from three values it is the sellable catalogue (products, their current terms, the sellable
 * templates) whose ids a suggestion query puts into its IN lists; built from a database it is the
 * DAO of the previous-travel table.
 */
class TypedHolder {
    var primary: Any? = null
    var secondary: Any? = null
    var tertiary: Any? = null

    /** The tickets a spec asks for; null asks for all. */
    var ticketIds: TicketIds? = null

    private val database: RoomDatabase?

    /** A query spec; [flags] marks the slots left at their defaults, so every slot starts empty. */
    constructor(flags: Int) {
        database = null
    }

    /**
     * The sellable catalogue in the form the suggestion query reads it (buildTicketQuery puts each
     * slot into an IN list): [primary] the ids of the sellable actions, [secondary] those of the
     * products' templates, [tertiary] those of the products, each comma-separated. The current
     * [terms] name no product, so they add no id.
     */
    constructor(products: List<Product>, terms: List<SalesInterval>, actions: List<TicketProduct>) {
        primary = actions.map { it.actionId }.distinct().joinToString(",")
        secondary = products.map { it.productTemplateId }.distinct().joinToString(",")
        tertiary = products.map { it.productId }.distinct().joinToString(",")
        database = null
    }

    /** A query spec standing for [query] as it is (see [toPurchaseQuery]). */
    constructor(query: PurchaseDbQuery) {
        primary = query
        database = null
    }

    /** The previous-travel DAO on [database]. */
    constructor(database: RoomDatabase) {
        this.database = database
    }

    /**
     * The purchase query this spec stands for: the one it was built from, or else the validity
     * filters held in [secondary], limited to [ticketIds] when it names tickets.
     */
    fun toPurchaseQuery(): PurchaseDbQuery {
        (primary as? PurchaseDbQuery)?.let { return it }
        val query = PurchaseDbQuery()
        val filters = secondary
        if (filters is Array<*>) {
            query.productFilters = filters.filterIsInstance<TicketValidity>().toTypedArray<TicketValidity?>()
        }
        ticketIds?.let { query.ticketIds = it.asStrings() }
        return query
    }

    /**
     * The products to read with the tickets of this spec: all of them, as a stored ticket may name
     * any product, also one no longer sold. A query that names no templates reads none
     * (AppDataManager.loadProducts), so this one leaves none out instead.
     */
    fun productQuery(): ProductQuery = ProductQuery(excludeFilter = emptyList())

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

    /**
     * The stored trips, newest first, each with the place rows of its two ends; read when
     * subscribed to.
     */
    fun selectRecentTravels(): Single<List<PreviousTravelWithPlaces>> = Single.fromCallable {
        val db = database ?: throw IllegalStateException("Not a DAO: built without a database")
        val travels = getAll().sortedByDescending { it.timeStamp }
        val places = PlaceRows.byId(db, travels.flatMap { listOf(it.fromPlaceId, it.toPlaceId) }.distinct())
        travels.map { PreviousTravelWithPlaces(places[it.fromPlaceId].orEmpty(), places[it.toPlaceId].orEmpty()) }
    }

    /** Every stored trip. */
    fun getAll(): List<TblPreviousTravel> {
        val db = database ?: throw IllegalStateException("Not a DAO: built without a database")
        db.assertNotSuspendingTransaction()
        val cursor = db.query(SimpleSQLiteQuery("SELECT `fromPlaceId`, `toPlaceId`, `timeStamp` FROM `TblPreviousTravel`"))
        try {
            val travels = ArrayList<TblPreviousTravel>(cursor.count)
            while (cursor.moveToNext()) {
                travels.add(TblPreviousTravel(cursor.getString(0), cursor.getString(1), cursor.getLong(2)))
            }
            return travels
        } finally {
            cursor.close()
        }
    }

    /** Deletes the stored trip between [travel]'s two places (the pair that keys the table). */
    fun delete(travel: TblPreviousTravel) {
        val db = database ?: throw IllegalStateException("Not a DAO: built without a database")
        db.assertNotSuspendingTransaction()
        db.beginTransaction()
        try {
            db.openHelper.writableDatabase.execSQL(
                "DELETE FROM `TblPreviousTravel` WHERE `fromPlaceId` = ? AND `toPlaceId` = ?",
                arrayOf<Any?>(travel.fromPlaceId, travel.toPlaceId)
            )
            db.setTransactionSuccessful()
        } finally {
            db.endTransaction()
        }
    }
}
