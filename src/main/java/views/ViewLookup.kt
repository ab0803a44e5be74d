package views

import android.view.View
import android.view.ViewGroup

/**
 * Typed view lookup for the hand-written bindings.
 */
object ViewLookup {

    /**
     * The view with [id] inside [rootView]'s children, cast to the caller's type, or null when
     * there is none (also when [rootView] is not a group).
     */
    @JvmStatic
    fun <T : View> findChildViewById(rootView: View, id: Int): T? {
        if (rootView !is ViewGroup) {
            return null
        }
        for (i in 0 until rootView.childCount) {
            val view = rootView.getChildAt(i).findViewById<T>(id)
            if (view != null) {
                return view
            }
        }
        return null
    }
}
