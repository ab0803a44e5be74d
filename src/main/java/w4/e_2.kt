package w4

import android.animation.ValueAnimator
import android.view.View
import app.ui.holder.IconBuilderView

/**
 * Drives [view]'s tab indicator from tab [from] to tab [to]: each animation frame places it at the
 * animator's fraction of the way.
 */
class e_2(private val view: IconBuilderView, private val from: View?, private val to: View?) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        view.updateIndicatorOffset(from, to, animation.animatedFraction)
    }
}
