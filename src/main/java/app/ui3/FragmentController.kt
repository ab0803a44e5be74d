package app.ui3

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment

/**
 * A piece of screen logic attached to a host fragment. The host forwards its lifecycle callbacks
 * and activity results to each registered controller; every callback does nothing unless a
 * controller overrides it.
 */
open class FragmentController(val hostFragment: Fragment) {

    open fun onCreate(savedInstanceState: Bundle?) {}

    open fun onViewCreated(view: View, savedInstanceState: Bundle?) {}

    open fun onStart() {}

    open fun onResume() {}

    open fun onPause() {}

    open fun onStop() {}

    open fun onDestroy() {}

    open fun onSaveInstanceState(outState: Bundle) {}

    open fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {}

    open fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {}

    /** Starts an activity from the host fragment. */
    fun launch(intent: Intent) {
        hostFragment.startActivity(intent)
    }

    /** Same as [launch]. */
    fun launchIntent(intent: Intent) {
        launch(intent)
    }

    /** Starts an activity whose result comes back to [onActivityResult] under [requestCode]. */
    @Suppress("DEPRECATION")
    fun startForResult(intent: Intent, requestCode: Int) {
        hostFragment.startActivityForResult(intent, requestCode)
    }
}
