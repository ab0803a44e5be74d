package no.calvadex.mobile.reise.search

/** The journey planner's place search, under the name the search screen holds it by. */
typealias EnturApi = SearchService
