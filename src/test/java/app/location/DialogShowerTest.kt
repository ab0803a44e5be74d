/*
 * Checks DialogShower.lastLocation against Robolectric's LocationManager shadow. Without a granted
 * location permission it returns null. With fine location granted and both the GPS and network
 * providers enabled, it returns the last known fix with the later time.
 */
package app.location

import android.Manifest
import android.location.Location
import android.location.LocationManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class DialogShowerTest {
    private val context = RuntimeEnvironment.getApplication()

    @Test
    fun withoutPermissionThereIsNoLocation() {
        assertNull(DialogShower.lastLocation(context))
    }

    @Test
    fun theNewestFixWins() {
        shadowOf(context).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val manager = context.getSystemService(LocationManager::class.java)
        val shadow = shadowOf(manager)
        shadow.setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        shadow.setProviderEnabled(LocationManager.NETWORK_PROVIDER, true)
        val older = Location(LocationManager.NETWORK_PROVIDER).apply { latitude = 59.9; longitude = 10.7; time = 1_000L }
        val newer = Location(LocationManager.GPS_PROVIDER).apply { latitude = 63.4; longitude = 10.4; time = 2_000L }
        shadow.setLastKnownLocation(LocationManager.NETWORK_PROVIDER, older)
        // The network fix has time 1000 and the GPS fix 2000, so the expected result is the GPS
        // fix at latitude 63.4.
        shadow.setLastKnownLocation(LocationManager.GPS_PROVIDER, newer)

        assertEquals(63.4, DialogShower.lastLocation(context)!!.latitude, 1e-9)
    }
}
