package no.calvadex.mobile.application

import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import androidx.work.impl.WorkManagerImpl
import com.google.firebase.FirebaseApp
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities

/**
 * The manifest's application as a device starts it: there FirebaseInitProvider starts FirebaseApp
 * before Application.onCreate, and Robolectric starts no manifest provider, so this does that step
 * first. Robolectric's default network has no capabilities, where a device on line reports the
 * internet, checked (validated, which WorkManager's network constraint asks for): that is set too, and the position that the setting gives the device (DevicePosition).
 * A device names the application's process after its package (the
 * manifest names no other), and WorkManager runs work only in that default process; Robolectric
 * leaves the name unset, so no worker would ever run. The console runs on it.
 */
class StartApplication : DataApplication() {
    override fun onCreate() {
        // A device starts the application in a new process, where WorkManager is not set up yet;
        // Robolectric keeps the last start's in the JVM, bound to that application (its backend
        // token and database), so it is dropped and made anew for this one when first asked for.
        WorkManagerImpl::class.java.getDeclaredField("sDefaultInstance").apply { isAccessible = true }.set(null, null)
        WorkManagerImpl.setDelegate(null)
        applicationInfo.processName = applicationInfo.processName ?: packageName
        val connectivity = getSystemService(ConnectivityManager::class.java)
        val capabilities = ShadowNetworkCapabilities.newInstance()
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, capabilities)
        DevicePosition.placeOnDevice(this)
        FirebaseApp.initializeApp(this)
        super.onCreate()
    }
}
