package no.calvadex.mobile.application

import android.app.Activity
import android.content.Context
import android.location.Location
import android.location.LocationManager
import android.os.Handler
import android.os.Looper
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import com.google.android.gms.tasks.Tasks
import java.lang.reflect.Proxy
import org.robolectric.annotation.Implementation
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Implements

/**
 * Google Play services as the device that runs the start has them (the program itself can't be
 * had here): reported available, and its fused location provider answers with the device's
 * position, which the setting `app.device.location` ("latitude,longitude") gives; without it the
 * device has no fix yet (the provider answers null, as a device's does). Registered for the
 * console and the tests in robolectric.properties.
 */
object DevicePosition {
    fun location(): Location? {
        val (latitude, longitude) = System.getProperty("app.device.location")?.split(',')
            ?.mapNotNull { it.trim().toDoubleOrNull() }?.takeIf { it.size == 2 } ?: return null
        return Location("fused").apply {
            this.latitude = latitude
            this.longitude = longitude
            accuracy = 10f
            time = System.currentTimeMillis()
        }
    }

    /** The platform's location manager knows the same fix, as its GPS provider's last one. */
    fun placeOnDevice(context: Context) {
        val fix = location() ?: return
        val manager = shadowOf(context.getSystemService(LocationManager::class.java))
        manager.setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        manager.setLastKnownLocation(LocationManager.GPS_PROVIDER, Location(fix).apply { provider = LocationManager.GPS_PROVIDER })
    }

    /** The fused provider's client: its requests are answered from [location]. */
    val client: FusedLocationProviderClient = Proxy.newProxyInstance(
        FusedLocationProviderClient::class.java.classLoader, arrayOf(FusedLocationProviderClient::class.java)
    ) { _, method, args ->
        when (method.name) {
            "getLastLocation", "getCurrentLocation" -> Tasks.forResult(location())
            "requestLocationUpdates" -> {
                // An update goes to a callback on its looper; other listener forms get none.
                val callback = args?.firstOrNull { it is LocationCallback } as LocationCallback?
                val looper = args?.firstOrNull { it is Looper } as Looper? ?: Looper.getMainLooper()
                location()?.let { fix -> if (callback != null) Handler(looper).post { callback.onLocationResult(LocationResult.create(listOf(fix))) } }
                Tasks.forResult(null)
            }
            "toString" -> "fused location provider stand-in"
            "hashCode" -> 0
            "equals" -> false
            else -> Tasks.forResult(null)
        }
    } as FusedLocationProviderClient
}

@Implements(GoogleApiAvailability::class)
class ShadowGoogleApiAvailability {
    @Implementation
    fun isGooglePlayServicesAvailable(context: Context): Int = ConnectionResult.SUCCESS

    @Implementation
    fun isGooglePlayServicesAvailable(context: Context, minApkVersion: Int): Int = ConnectionResult.SUCCESS
}

@Implements(LocationServices::class)
class ShadowLocationServices {
    companion object {
        @JvmStatic @Implementation
        fun getFusedLocationProviderClient(activity: Activity): FusedLocationProviderClient = DevicePosition.client

        @JvmStatic @Implementation
        fun getFusedLocationProviderClient(context: Context): FusedLocationProviderClient = DevicePosition.client
    }
}
