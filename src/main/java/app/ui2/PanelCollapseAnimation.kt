/*
 * Shrinks the panel's height in step with the animation's progress, then hides it at the end and
 * puts back the starting height so it can be shown again at full size.
 */
package app.ui2

import android.view.View
import android.view.animation.Animation
import android.view.animation.Transformation
import no.calvadex.mobile.view.module.CardNotificationPanel

class PanelCollapseAnimation(view: CardNotificationPanel, originalHeight: Int) : Animation() {

    val view: View = view

    val initialHeight: Int = originalHeight


    override fun applyTransformation(interpolatedTime: Float, t: Transformation) {
        if (interpolatedTime == 1f) {
            view.visibility = View.GONE
            view.layoutParams.height = initialHeight
            view.requestLayout()
        } else {
            // With initialHeight 200 at interpolatedTime 0.25, the height becomes 200 - 50 = 150.
            view.layoutParams.height = initialHeight - (initialHeight * interpolatedTime).toInt()
            view.requestLayout()
        }
    }

    override fun willChangeBounds(): Boolean {
        return true
    }
}
