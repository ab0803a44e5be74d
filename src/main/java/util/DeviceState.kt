package util

import android.app.Activity
import android.app.UiModeManager
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.location.LocationManager
import android.net.Uri
import android.os.Parcelable
import android.provider.Settings
import android.view.View
import androidx.core.content.IntentCompat
import androidx.core.location.LocationManagerCompat
import java.time.LocalDateTime
import java.util.Locale
import views.ViewFinder

// Device and intent helpers under the names their callers use: location services, the TV check,
// the app's system settings page, parcelable extras, view look-ups and small text and time tests.

/** Whether location services are switched on; false when the device has no location manager. */
val Context.isLocationEnabled: Boolean
    get() = (getSystemService(Context.LOCATION_SERVICE) as LocationManager?)
        ?.let { LocationManagerCompat.isLocationEnabled(it) } ?: false

/** Same check as [isLocationEnabled], for an activity. */
val Activity.isLocationEnabled2: Boolean
    get() = isLocationEnabled

/** Whether the device runs in television mode. */
fun Context.isTvDevice(): Boolean =
    (getSystemService(Context.UI_MODE_SERVICE) as UiModeManager?)?.currentModeType == Configuration.UI_MODE_TYPE_TELEVISION

/** Opens the system's settings page for this app (permissions and the like). */
fun Activity.openAppDetails() {
    startActivity(Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", packageName, null)))
}

/** The parcelable extra under [key], or null when it is missing or of another type. */
inline fun <reified T : Parcelable> Intent.parcelableExtra(key: String): T? =
    IntentCompat.getParcelableExtra(this, key, T::class.java)

/** The parcelable extra of class [clazz] under [key], or null when it is missing. */
fun <T : Parcelable> Intent.getParcelableExtraCompat(key: String, clazz: Class<T>): T? =
    IntentCompat.getParcelableExtra(this, key, clazz)

/** The view with [id] among this view's children (see [ViewFinder.findChildView]). */
fun View.findChildViewById(id: Int): View? = ViewFinder.findChildView(this, id)

/** Each word with its first letter upper-case and the rest lower-case. */
fun String.toTitleCase(): String =
    split(" ").joinToString(" ") { word ->
        word.lowercase(Locale.getDefault()).replaceFirstChar { it.titlecase(Locale.getDefault()) }
    }

/** Whether this time lies strictly before [other]. */
fun LocalDateTime.isEarlierThan(other: LocalDateTime): Boolean = isBefore(other)
