package sections

/**
 * The sections that a search list can open with a header row.
 */
enum class SectionType {
    RECENT_PLACES,
    RECENT_TRAVELS,
}
