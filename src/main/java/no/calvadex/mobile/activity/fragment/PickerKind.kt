package no.calvadex.mobile.activity.fragment

/**
 * What a route card's picker picks: a stop or a zone.
 */
enum class PickerKind {
    STOP,
    ZONE,
}
