package app.data2

/**
 * The group a row of the ticket list belongs to (valid tickets, tickets not yet valid, unused
 * pickup codes, purchase suggestions, invalid purchases). The list query sorts by [code], so the
 * groups appear in that order.
 */
enum class ProductKind(val code: Int) {
    UNDEFINED(0),
    TICKET_GROUP_VALID(1),
    TICKET_GROUP_BEFORE_VALID(2),
    PICKUP_CODE_UNUSED(3),
    SUGGESTIONS(4),
    PURCHASE_INVALID(5),
    ;

    /** The code, since the ticket-list SQL puts the kind into its text as the group sort key. */
    override fun toString(): String = code.toString()

    companion object {
        /** The bundle key under which a ticket's group code is saved. */
        const val KEY = "group_sort_key"

        /** The kind whose rows can be swiped away: the purchase suggestions. */
        @JvmField
        val Standard: ProductKind = SUGGESTIONS
    }
}
