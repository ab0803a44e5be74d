package app.state

/**
 * What the ticket widget shows: the tickets, an error when they could not be read, or a notice
 * that the tickets still have to be fetched after the app's data was migrated.
 */
enum class WidgetStatus {
    NORMAL,
    ERROR,
    MIGRATED_BUT_TICKETS_UNFETCHED,
}
