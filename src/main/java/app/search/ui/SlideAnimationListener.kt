package app.search.ui

import android.view.View
import androidx.dynamicanimation.animation.DynamicAnimation
import app.search.ui.PlaceSelectorView as LogFlags

// Moves the slid view back and shows the swapped place once the spring has finished.
class SlideAnimationListener(
    val view: View,
    val startOffset: Float,
    val owner: LogFlags,
    val eventType: Int
) : DynamicAnimation.OnAnimationEndListener {
    /**
     * Runs whether the spring ended normally or was cancelled, so views always jump back to their
     * resting offset.
     */
    override fun onAnimationEnd(
        animation: DynamicAnimation<*>?,
        canceled: Boolean,
        value: Float,
        velocity: Float,
    ) {
        when (eventType) {
            0 -> {
                // Zero duration undoes the slide instantly, so the swapped text appears in place
                // without a visible return.
                view.animate().translationYBy(-startOffset).setDuration(0L).start()
                // The click handler swapped the places before the slide, so each row shows its
                // own, already swapped place.
                owner.setFromPlace(owner.fromPlace)
                // Only the from-row listener re-enables swapping. The to-row listener leaves the
                // flag alone.
                owner.swapped = false
            }
            else -> {
                view.animate().translationYBy(startOffset).setDuration(0L).start()
                owner.setToPlace(owner.toPlace)
            }
        }
    }
}
