package app.account

import no.calvadex.mobile.db.AppDatabase

/**
 * A database step run on each element of a stream; [kind] picks the step. Kind 29, the saved
 * places screen's, deletes the saved place whose id it is given (a place never stored has no id
 * and nothing to delete). No other kind has a caller.
 */
class DepartureActionFunction(
    private val database: AppDatabase,
    private val kind: Int,
) : (Any?) -> Any? {
    override fun invoke(input: Any?): Any? = when (kind) {
        29 -> (input as Long?)?.let { database.getTicketDao().deleteById(it) }
        else -> null
    }
}
