package dailyupdate

/**
 * What the ticket screen does once a ticket update it asked for has finished. Requests keep it
 * in their bundle by ordinal under [ORDINAL_KEY].
 */
enum class DailyUpdateReason {
    /** Show the inspection dialog for the updated ticket. */
    DISPLAY_INSPECTION_DIALOG;

    companion object {
        const val ORDINAL_KEY = "dailyUpdateReason"
    }
}
