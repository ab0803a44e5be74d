package messaging

import app.widget.TicketWorkerAction

/**
 * What a message to the ticket screens reports; its ordinal travels under [KEY], the key the
 * ticket action messages use for their action code (1 update, 2 start changed, 3 cancelled, 4
 * changed through the bridge), so the order of the entries must not change.
 */
enum class UpdateType {
    REFRESHED,
    UPDATED,
    START_CHANGED,
    CANCELLED,
    CHANGED;

    companion object {
        const val KEY = TicketWorkerAction.KEY
    }
}
