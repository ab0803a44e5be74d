package app.ui.delegate

import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.RecyclerView.ViewHolder

/**
 * Item animator that does not animate changes between items of the given view type
 */
class ViewTypeMoveCallback(val viewType: Int) : DefaultItemAnimator() {

    /**
     * Only pairs where both holders have the configured view type skip the animation; every other
     * pair uses the parent behaviour.
     */
    override fun animateChange(oldHolder: ViewHolder, newHolder: ViewHolder, fromX: Int, fromY: Int, toX: Int, toY: Int): Boolean {
        if (oldHolder.itemViewType != viewType || newHolder.itemViewType != viewType) {
            return super.animateChange(oldHolder, newHolder, fromX, fromY, toX, toY)
        }
        // Finish the change right away instead of animating it
        if (oldHolder == newHolder) {
            dispatchAnimationFinished(oldHolder)
        } else {
            dispatchAnimationFinished(oldHolder)
            dispatchAnimationFinished(newHolder)
        }
        // Returning false tells the animator that no animation was scheduled for this change.
        return false
    }

}
