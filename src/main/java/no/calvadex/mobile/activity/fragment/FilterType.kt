package no.calvadex.mobile.activity.fragment

/**
 * Which places the location picker offers: all of them, only those valid as the other end of a
 * trip from the location picked before, or only the zones next to that location's zone.
 */
enum class FilterType {
    NO_FILTER,
    FILTER_VALID,
    FILTER_ADJACENT,
}
