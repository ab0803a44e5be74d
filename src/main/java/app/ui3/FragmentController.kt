package app.ui3

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

/**
 * A piece of screen logic attached to a host fragment. The host forwards its lifecycle callbacks
 * and activity results to each registered controller; every callback does nothing unless a
 * controller overrides it.
 */
open class FragmentController(val hostFragment: Fragment) {

    /**
     * The fragment that this controller's retries go to (as OK results, see ActionClickListener)
     * in place of the host; null, the default, leaves them with the host.
     */
    var resultListener: Fragment? = null

    /** Sets [resultListener]: a view sharing its fragment's controllers passes null, keeping the host. */
    fun setListener(listener: Fragment?) {
        resultListener = listener
    }

    /** By default hands the saved state to [onRestoreState] and [restoreState]. */
    open fun onCreate(savedInstanceState: Bundle?) {
        onRestoreState(savedInstanceState)
        restoreState(savedInstanceState)
        if (savedInstanceState != null) restoreInputListener()
    }

    /**
     * The host is made again from saved state: dialogs that the fragment manager brought back
     * have lost their listeners, which a controller attaches again here.
     */
    open fun restoreInputListener() {}

    /** The state that [onSaveState] wrote, null on a first creation; called from [onCreate]. */
    open fun onRestoreState(bundle: Bundle?) {}

    /** Same as [onRestoreState], for the controllers that use this name. */
    open fun restoreState(bundle: Bundle?) {}

    /** By default hands the saved state to [onViewStateRestored]. */
    open fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        onViewStateRestored(view, savedInstanceState)
    }

    /** The host's view is made; [savedInstanceState] is what [onSaveState] wrote, if any. */
    open fun onViewStateRestored(view: View, savedInstanceState: Bundle?) {}

    /** The host's view is going away. */
    open fun onDestroyView() {}

    open fun onStart() {}

    /** By default draws the controller's part of the screen again ([refreshView]). */
    open fun onResume() {
        refreshView()
    }

    /**
     * Draws the controller's part of the screen from the current state; runs on every resume, so
     * what changed while the screen was away (a system setting, say) shows.
     */
    open fun refreshView() {}

    open fun onPause() {}

    open fun onStop() {}

    open fun onDestroy() {}

    /** By default has [onSaveState] and [saveState] write into [outState]. */
    open fun onSaveInstanceState(outState: Bundle) {
        onSaveState(outState)
        saveState(outState)
    }

    /** Writes this controller's state, read back by [onRestoreState] and [onViewStateRestored]. */
    open fun onSaveState(outState: Bundle) {}

    /** Same as [onSaveState], for the controllers that use this name. */
    open fun saveState(outState: Bundle) {}

    /** By default hands the result to [handleActivityResult]. */
    open fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        handleActivityResult(requestCode, resultCode, data)
    }

    /** An activity result that reached the host fragment. */
    open fun handleActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {}

    open fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {}

    /** The host's fragment manager: the one its dialogs are shown in (see BaseDialog.showForTarget). */
    fun fragmentManager(): FragmentManager = hostFragment.parentFragmentManager

    /** As [fragmentManager], under the name the loading-dialog requests use. */
    fun getManager(): FragmentManager = fragmentManager()

    /** The host fragment's string [resId], formatted with [formatArgs] when there are any. */
    fun getString(resId: Int, vararg formatArgs: Any): String = hostFragment.getString(resId, *formatArgs)

    /** Starts an activity from the host fragment. */
    fun launch(intent: Intent) {
        hostFragment.startActivity(intent)
    }

    /** Same as [launch]. */
    fun launchIntent(intent: Intent) {
        launch(intent)
    }

    /** Same as [launch]. */
    fun launchActivity(intent: Intent) {
        launch(intent)
    }

    /** Starts an activity whose result comes back to [onActivityResult] under [requestCode]. */
    @Suppress("DEPRECATION")
    fun startForResult(intent: Intent, requestCode: Int) {
        hostFragment.startActivityForResult(intent, requestCode)
    }

    /** Same as [startForResult]. */
    fun startActivityForResult(intent: Intent, requestCode: Int) {
        startForResult(intent, requestCode)
    }

    /** The host's fragment manager while it is attached, else null. */
    val fragmentManager: FragmentManager?
        get() = if (hostFragment.isAdded) hostFragment.parentFragmentManager else null

    /** The host fragment, under the name the shared click handler reads it by. */
    val mFragment: Fragment
        get() = hostFragment

    /** Same as [startForResult]. */
    fun launchForResult(intent: Intent, requestCode: Int) {
        startForResult(intent, requestCode)
    }
}

/** The host fragment, under the name most controllers use. */
val FragmentController.fragment: Fragment get() = hostFragment

/** The host fragment, under the name some controllers use. */
val FragmentController.host: Fragment get() = hostFragment

/**
 * The activity of a screen that provides a snackbar (the providers are fragments), or null while
 * it is not attached.
 */
val no.calvadex.mobile.activity.fragment.FragmentSnackbarProvider.activity: androidx.fragment.app.FragmentActivity?
    get() = (this as? Fragment)?.activity
