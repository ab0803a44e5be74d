package app.util

import transit.TicketsDao

/**
 * Bulk operations on the stored purchases that run inside the caller's transaction.
 */
object DaoHelpers {
    // Every table that holds a ticket or a pickup code, or rows that belong to one.
    private val PURCHASE_TABLES = listOf(
        "tickets", "tickets_data", "ticket_profiles", "ticket_zones", "ticket_stops",
        "pickup_codes", "pickup_code_profiles", "pickup_code_zones", "pickup_code_stops"
    )

    /** Deletes every stored ticket and pickup code, with their profiles, zones and stops. */
    @JvmStatic
    fun deleteAllPurchases(dao: TicketsDao) {
        val database = dao.database
        database.assertNotSuspendingTransaction()
        for (table in PURCHASE_TABLES) {
            database.compileStatement("DELETE FROM `$table`").executeUpdateDelete()
        }
    }
}
