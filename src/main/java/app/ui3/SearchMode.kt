package app.ui3

/**
 * What a location search looks for around a detected position. The order counts: the location
 * controller dispatches on the ordinal (0 a zone, 1 a stop, 2 the raw position without a
 * network fetch).
 */
enum class SearchMode {
    ZONE,
    STOP,
    RAW_LOCATION,
    SUGGESTIONS
}
