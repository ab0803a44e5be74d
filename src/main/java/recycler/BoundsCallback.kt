package recycler

import android.view.View

/**
 * Gives the bounds a layout manager checks a child's visibility against: the parent's usable
 * start and end, and each child's start and end including its margins.
 */
interface BoundsCallback {
    fun getChildAt(childIndex: Int): View

    fun getParentStart(): Int

    fun getParentEnd(): Int

    fun getChildStart(view: View): Int

    fun getChildEnd(view: View): Int
}
