package no.calvadex.mobile.activity.fragment

/**
 * What the location picker looks for: stops or zones. It travels in the picker's intent, so it
 * stays serializable as every enum is.
 */
enum class PickLocationMode {
    STOP,
    ZONE,
}
