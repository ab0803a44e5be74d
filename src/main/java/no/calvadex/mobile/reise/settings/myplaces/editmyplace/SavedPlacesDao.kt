package no.calvadex.mobile.reise.settings.myplaces.editmyplace

import data.TicketDao
import no.calvadex.mobile.db.AppDatabase

/**
 * The saved-places DAO ([AppDatabase.getTicketDao]), read as a property by the place editor. Kept
 * out of AppDatabase, whose generated implementation holds a field of the same name.
 */
internal val AppDatabase.ticketDao: TicketDao
    get() = getTicketDao()
