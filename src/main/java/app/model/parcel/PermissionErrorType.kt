package app.model.parcel

import androidx.annotation.StringRes
import no.calvadex.mobile.R

/**
 * Why the user's location could not be found, with the texts of the panel that says so.
 * [preferenceKey] names the stored never-ask-again choice ("LocationProvider.NeverAskAgain.<key>");
 * [neverAskAgain] tells whether the user may make that choice for this cause.
 */
enum class PermissionErrorType(
    val preferenceKey: String,
    val neverAskAgain: Boolean,
    @StringRes val titleRes: Int,
    @StringRes val messageRes: Int,
    @StringRes val positiveButtonRes: Int,
    @StringRes val negativeButtonRes: Int,
) {
    /** The device's location service is off; the negative button opens its settings. */
    DISABLED("disabled", false, R.string.location_disabled_title, R.string.location_permission_message, R.string.try_again, R.string.location_disabled_open_settings_button),

    /** The user declined the location permission. */
    DENIED("denied", true, R.string.location_permission_title, R.string.location_permission_message, R.string.try_again, R.string.not_now),

    /** Finding the location failed; the error carries its own texts. */
    EXCEPTION("exception", false, R.string.list_realtime_nearby_title, R.string.list_realtime_nearby_title, R.string.try_again, R.string.not_now),

    /** Google Play services, which give the location, are missing. */
    PLAY_UNAVAILABLE("play_unavailable", true, R.string.list_realtime_nearby_title_4, R.string.list_realtime_nearby_message_2, R.string.try_again, R.string.not_now),

    /** The user declined before, so Android wants the reason shown before asking again. */
    DENIED_NO_NOT_ASK_AGAIN("denied_rationale", true, R.string.location_permission_title, R.string.location_permission_message, R.string.try_again, R.string.not_now);

    /** The same as [preferenceKey]. */
    val key: String get() = preferenceKey
}
