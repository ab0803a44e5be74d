package util

/** The tickets a ticket query asks for, by ticket id (the tickets' ticket_id column). */
class TicketIds(val ids: Set<Int>) {

    /** The ids as the query's IN list takes them. */
    fun asStrings(): Set<String> = ids.mapTo(LinkedHashSet()) { it.toString() }

    override fun equals(other: Any?): Boolean = other is TicketIds && other.ids == ids

    override fun hashCode(): Int = ids.hashCode()

    companion object {
        @JvmStatic
        fun of(vararg ids: Int): TicketIds = TicketIds(ids.toCollection(LinkedHashSet()))
    }
}
