package lists

/** The ticket list's header holder, which says whether the list starts with a header row. */
typealias ListUpdateHelper = app.ticket.list.HeaderState
