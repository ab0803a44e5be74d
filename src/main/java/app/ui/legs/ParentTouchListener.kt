package app.ui.legs

import android.view.MotionEvent
import android.view.View

// Moves the event into the grandparent's coordinate space and hands it on to it.
class ParentTouchListener : View.OnTouchListener {
    override fun onTouch(
        view: View,
        event: MotionEvent,
    ): Boolean {
        // Assumes the view sits exactly two levels below the view that should receive the touch; a
        // shallower tree throws here.
        val scrollView = view.parent.parent as View
        val offsetX = view.x
        val offsetY = view.y + (view.parent as View).y
        // The event is changed in place, so the caller's event keeps the shifted coordinates after
        // this returns.
        event.offsetLocation(offsetX, offsetY)
        return scrollView.onTouchEvent(event)
    }
}
