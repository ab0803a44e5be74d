package app.dialog

/** The fare scales a traveller profile's key can name: distance in kilometres, or zones. */
enum class ProfileScale {
    KM,
    ZONE,
}

/** How much a profile key shows: the profile's text alone ([COMPACT]), or with its scales ([EXPANDED]). */
enum class ProfileScaleSize {
    COMPACT,
    EXPANDED,
}
