package no.calvadex.mobile.activity.fragment

/**
 * What the city bike screen last learned of the location permission: given, refused, or refused
 * with "don't ask again" (then only the app's settings can give it).
 */
enum class LocationPermissionState {
    GRANTED,
    DENIED,
    DENIED_DO_NOT_ASK_AGAIN,
}
