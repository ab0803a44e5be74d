package app.ui.delegate

import p2.n0_2

/**
 * Item animator that does not animate changes between items of the given view type
 */
class ViewTypeMoveCallback(val viewType: Int) : p2.l_2() {

    /**
     * Only pairs where both holders have the configured view type skip the animation; every other
     * pair uses the parent behaviour.
     */
    override fun f(oldHolder: n0_2, newHolder: n0_2, fromX: Int, fromY: Int, toX: Int, toY: Int): Boolean {
        if (oldHolder.n != viewType || newHolder.n != viewType) {
            return super.f(oldHolder, newHolder, fromX, fromY, toX, toY)
        }
        // Finish the change right away instead of animating it
        if (oldHolder == newHolder) {
            b(oldHolder)
        } else {
            b(oldHolder)
            b(newHolder)
        }
        // Returning false tells the animator that no animation was scheduled for this change.
        return false
    }

}
