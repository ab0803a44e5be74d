package app.ticket.list

/** The ticket list's base: the purchase list adapter with its creation time (see [TimestampedRowHolder]). */
typealias EnturApi = TimestampedRowHolder
