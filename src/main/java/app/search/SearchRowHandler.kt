package app.search

/** The search results' row listener, under the name the results adapter takes it by. */
typealias SearchRowHandler = app.ticket.list.LocationRowListener
