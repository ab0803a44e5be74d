package app.widget

/**
 * The commands the ticket worker carries out; the command travels by name in the worker's input
 * data under [commandKey].
 */
enum class TicketWorkerAction {
    UPDATE_TICKET,
    UPDATE_RESTORED_TICKET,
    RESTORE_TICKET,
    CHANGE_TICKET,
    BRIDGE_PURCHASE,
    BRIDGE_CHANGE,
    BRIDGE_CANCEL;

    companion object {
        /** Input-data key of the command name. */
        const val commandKey = "c"

        /**
         * Bundle key of the numeric action code in the messages sent to the ticket service; both
         * names are the same key.
         */
        const val KEY = "a"
        const val ACTION_KEY = KEY
    }
}
