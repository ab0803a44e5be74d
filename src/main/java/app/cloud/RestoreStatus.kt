package app.cloud

import android.os.Bundle

/**
 * The outcome of restoring a user's purchases: how many purchase references the server returned
 * ([ticketCount]), how many of them are on the phone so far ([available]), how many the server
 * counts in all ([total]), which backup, app id or phone number they came from ([restoreId]), and
 * how many references came twice ([duplicateCount]). It travels to the summary screen as a
 * bundle.
 */
data class RestoreStatus(
    val ticketCount: Int,
    val available: Int,
    val total: Int,
    val restoreId: String,
    val duplicateCount: Int = 0,
) {
    /** Reads a status written by [toBundle]. */
    constructor(bundle: Bundle) : this(
        bundle.getInt(KEY_TICKET_COUNT),
        bundle.getInt(KEY_AVAILABLE),
        bundle.getInt(KEY_TOTAL),
        bundle.getString(KEY_RESTORE_ID).orEmpty(),
        bundle.getInt(KEY_DUPLICATE_COUNT),
    )

    fun toBundle(): Bundle = Bundle().apply {
        putInt(KEY_TICKET_COUNT, ticketCount)
        putInt(KEY_AVAILABLE, available)
        putInt(KEY_TOTAL, total)
        putString(KEY_RESTORE_ID, restoreId)
        putInt(KEY_DUPLICATE_COUNT, duplicateCount)
    }

    companion object {
        private const val KEY_TICKET_COUNT = "ticketCount"
        private const val KEY_AVAILABLE = "available"
        private const val KEY_TOTAL = "total"
        private const val KEY_RESTORE_ID = "restoreId"
        private const val KEY_DUPLICATE_COUNT = "duplicateCount"

        /** [status] with [current] purchases now on the phone. */
        @JvmStatic
        fun withCurrent(status: RestoreStatus, current: Int): RestoreStatus = status.copy(available = current)

        /** [status] with [duplicateCount] references that came twice. */
        @JvmStatic
        fun withDuplicateCount(status: RestoreStatus, duplicateCount: Int): RestoreStatus =
            status.copy(duplicateCount = duplicateCount)
    }
}
