package search

/**
 * What a distance lookup searches between: two stops, zones, or a journey's own stops. Only the
 * stop and zone searches send the zones of their ends. The order counts: the zone change screen
 * (TicketDetailsResolver) reads the tab by its ordinal, the zones (1) ending in their via zone.
 */
enum class SearchType {
    FROM_TO,
    ZONES,
    FIND_JOURNEY,
}
