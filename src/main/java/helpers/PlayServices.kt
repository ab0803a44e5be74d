package helpers

import android.content.Context
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability

/** True when Google Play services are installed, enabled and up to date on this device. */
val Context.isPlayServicesAvailable: Boolean
    get() = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(this) == ConnectionResult.SUCCESS
