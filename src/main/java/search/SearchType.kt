package search

/**
 * What a distance lookup searches between: a journey's own stops, two stops, or zones. Only the
 * stop and zone searches send the zones of their ends.
 */
enum class SearchType {
    FIND_JOURNEY,
    FROM_TO,
    ZONES,
}
