/*
 * Hosts a MapFragment in a Hilt-injected activity whose base class supplies singleFragment.
 * Results for request code 4 are passed on to that fragment while it is attached, and the home
 * button ends the screen with a cancelled result. As an OnMapsSdkInitializedCallback, it also logs
 * which Maps renderer was chosen.
 */
package no.calvadex.mobile.reise.travel.map

import views.ViewFinder
import screen.LargeScreenConfigurator as OfflineSnackbarController
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import com.google.android.gms.maps.MapsInitializer
import com.google.android.gms.maps.OnMapsSdkInitializedCallback
import dagger.hilt.android.AndroidEntryPoint
import app.ui2.AppLog
import app.ui2.LogFlags
import no.calvadex.mobile.reise.R
import no.calvadex.mobile.reise.map.MapFragment

@AndroidEntryPoint
class TravelMapActivity : Hilt_TravelMapActivity<MapFragment>(), OnMapsSdkInitializedCallback {

    private val TAG = "TravelMapActivity"

    /**
     * Dispatch incoming result to the map fragment.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // The base class sees every result first. Only request code 4 is then forwarded, and only
        // while the fragment is added, so a result that arrives after it is detached stops here.
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            4 -> if (singleFragment.isAdded) singleFragment.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ViewFinder.setupToolbar(this, "TravelMapActivity",  true)

        // The boolean comes from resources, so its value follows the device's configuration
        // qualifiers. When true, an OfflineSnackbarController is built with this activity and not
        // kept.
        val isBigScreen: Boolean = resources.getBoolean(R.bool.orientation_allow_sensor_portrait)
        if (isBigScreen) {
            OfflineSnackbarController(this)
        }
    }

    /**
     * Logs which version of the Maps renderer was initialized.
     */
    override fun onMapsSdkInitialized(renderer: MapsInitializer.Renderer) {
        // Only LATEST and LEGACY write a debug log; any other renderer value falls through with no
        // output.
        when(renderer) {
            MapsInitializer.Renderer.LATEST -> Unit.also {
                @Suppress("UNUSED_VARIABLE")
                val debugEnabled = LogFlags.isDebuggable
                AppLog.logDebug(TAG, "The latest version of the renderer is used.")
            }
            MapsInitializer.Renderer.LEGACY -> Unit.also {
                @Suppress("UNUSED_VARIABLE")
                val debugEnabled = LogFlags.isDebuggable
                AppLog.logDebug(TAG, "The legacy version of the renderer is used.")
            }
            else -> Unit
        }
    }

    /**
     * Function to handle action bar clicks.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId
        return if (id == android.R.id.home) {
            // Action for the home button: chevron arrow menu in the left corner
            setResult(Activity.RESULT_CANCELED)
            // RESULT_CANCELED is set before finishing so the caller receives it. Returning true
            // marks the click as handled, and every other item goes to the superclass.
            finish()
            true
        } else {
            super.onOptionsItemSelected(item)
        }
    }
}
