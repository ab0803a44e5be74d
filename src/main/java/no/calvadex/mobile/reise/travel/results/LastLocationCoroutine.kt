/*
 * Finds a device location for suspending callers. A location already known to DialogShower is
 * returned at once. Otherwise the call awaits the fused provider's last known location. Every
 * failure path resumes with null instead of throwing.
 */
package no.calvadex.mobile.reise.travel.results

import app.location.DialogShower

import android.content.Context
import android.location.Location

import com.google.android.gms.location.LocationServices

import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume

class LastLocationCoroutine(
    private val context: Context,
    private val repository: TravelResultsViewModel
) {
    suspend operator fun invoke(): Location? {
        var json: Location? = DialogShower.lastLocation(context)
        if (json != null) {
            return json
        }
        // Permission results are compared with 0, which is PERMISSION_GRANTED. So null is returned
        // early only when neither fine nor coarse location is granted.
        return suspendCancellableCoroutine { k ->
            if (androidx.core.content.ContextCompat.checkSelfPermission(
                    context,
                    "android.permission.ACCESS_FINE_LOCATION"
                ) != 0 && androidx.core.content.ContextCompat.checkSelfPermission(
                    context,
                    "android.permission.ACCESS_COARSE_LOCATION"
                ) != 0
            ) {
                k.resume(null)
                return@suspendCancellableCoroutine
            }
            LocationServices.getFusedLocationProviderClient(context).lastLocation
                .addOnSuccessListener(fun(location: Location?): Unit {
                    k.resume(location)

                })
                .addOnCanceledListener { k.resume(null) }
                .addOnFailureListener {
                    k.resume(null)
                }
        }
    }
}
