package util

/**
 * The ids of the tickets a ticket query asks for.
 */
class TicketIds(val ids: List<Int>) {
    /** The ids as text, as the purchase query holds them. */
    fun asStrings(): List<String> = ids.map { it.toString() }

    companion object {
        /** The query for the tickets [ids]. */
        @JvmStatic
        fun of(vararg ids: Int): TicketIds = TicketIds(ids.toList())
    }
}
