package transition

import android.view.View
import android.view.ViewTreeObserver
import androidx.fragment.app.Fragment

/**
 * Starts [fragment]'s postponed enter transition when [view] is about to be drawn the first
 * time, so the transition runs against the laid-out views; it then removes itself.
 */
class PreDrawListener(private val view: View, private val fragment: Fragment) : ViewTreeObserver.OnPreDrawListener {
    override fun onPreDraw(): Boolean {
        view.viewTreeObserver.removeOnPreDrawListener(this)
        fragment.startPostponedEnterTransition()
        return true
    }
}
