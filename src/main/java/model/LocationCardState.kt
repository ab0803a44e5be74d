package model

import no.calvadex.mobile.exception.AppException

/**
 * What the location card shows: why the user's location is missing ([status]) and, for a failed
 * lookup, the [error].
 */
data class LocationCardState(
    val status: LocationCardStatus,
    val error: AppException?,
)

/**
 * Why the location card shows, in the order its button's actions follow (TicketActionLambda kind
 * 28): the device's location is off (its settings open), the permission is not given yet (it is
 * asked for), Google Play services are missing or outdated (their store listing opens), the
 * lookup failed (a retry), or the permission was refused for good (the app's settings open).
 */
enum class LocationCardStatus {
    LOCATION_DISABLED,
    PERMISSION_REQUIRED,
    PLAY_SERVICES_MISSING,
    PLAY_SERVICES_OUTDATED,
    LOOKUP_FAILED,
    PERMISSION_DENIED,
}
