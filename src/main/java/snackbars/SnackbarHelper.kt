package snackbars

import androidx.fragment.app.Fragment
import com.google.android.material.snackbar.Snackbar

/**
 * Builds snackbars on a fragment's view.
 */
object SnackbarHelper {
    /**
     * A snackbar with [text] for [duration] (a Snackbar length) on the fragment's view, or null
     * while the fragment has no view.
     */
    @JvmStatic
    fun make(text: CharSequence, fragment: Fragment, duration: Int): Snackbar? =
        fragment.view?.let { Snackbar.make(it, text, duration) }

    /** The same snackbar as [make], under the name the pickup code callbacks use. */
    @JvmStatic
    fun makeSnackbar(text: CharSequence, fragment: Fragment, duration: Int): Snackbar? = make(text, fragment, duration)
}
