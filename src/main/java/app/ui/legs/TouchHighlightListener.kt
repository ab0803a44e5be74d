package app.ui.legs

import android.view.MotionEvent
import android.view.View

/**
 * Shows touches on a nested list as touch feedback on [target] (the card around the list): the
 * card is pressed while a finger is down. The touch is not consumed, so the list still scrolls
 * and its rows still get their clicks.
 */
class TouchHighlightListener(private val target: View) : View.OnTouchListener {
    override fun onTouch(view: View, event: MotionEvent): Boolean {
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> target.isPressed = true
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> target.isPressed = false
        }
        return false
    }
}
