/*
 * Makes an image view checkable: a click toggles it, and while checked, state_checked is added to
 * its drawable state so that state-list drawables and tints can follow it.
 */
package no.calvadex.mobile.reise.travel.common.filter

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.Checkable
import androidx.appcompat.widget.AppCompatImageView

class CheckableImageView(context: Context, attrs: AttributeSet?) : AppCompatImageView(context, attrs), Checkable {
    private var isChecked = false

    override fun isChecked(): Boolean {
        return isChecked
    }

    override fun onCreateDrawableState(extraSpace: Int): IntArray {
        // One extra slot is requested so there is room to merge state_checked into the array.
        val drawableState = super.onCreateDrawableState(extraSpace + 1)
        if (isChecked)
            View.mergeDrawableStates(drawableState, CHECKED_STATE_SET)
        return drawableState
    }

    override fun performClick(): Boolean {
        // Toggling before the superclass call means click listeners already see the new state.
        toggle()
        return super.performClick()
    }

    override fun setChecked(checked: Boolean) {
        // Only an actual change refreshes the drawable state; setting the same value does nothing.
        if (checked != isChecked) {
            isChecked = checked
            refreshDrawableState()
        }
    }

    override fun toggle() {
        setChecked(!isChecked)
    }

    companion object {
        private val CHECKED_STATE_SET = intArrayOf(android.R.attr.state_checked)
    }
}
