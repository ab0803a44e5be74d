package no.calvadex.mobile.activity.fragment

/**
 * Which end of a journey a stop search is for: where the trip departs from or where it arrives.
 */
enum class FragmentMode {
    SEARCH_FROM,
    SEARCH_TO,
}
