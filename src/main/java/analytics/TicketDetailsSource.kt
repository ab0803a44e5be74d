package analytics

/** Where a ticket's details were opened from, as reported with the ticket events. */
enum class TicketDetailsSource {
    TICKET_LIST,
}
