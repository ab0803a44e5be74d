/*
 * Touch listener whose behaviour is picked by kind: it passes touches through, forwards them to a
 * zone map's gesture detector, or toggles a PopupSelector's popup.
 */
package app.ui5

import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import app.media.ZoneMapView2
import inputs.PopupSelector

class ViewTouchListener(private val target: Any, private val kind: Int) : View.OnTouchListener {

    override fun onTouch(view: View, event: MotionEvent): Boolean {
        when (kind) {
            0 -> {
                // Touches on the formatted text input are passed on unconsumed
                return false
            }
            1 -> {
                val zoneMapView = target as ZoneMapView2
                // Consumes the touch exactly when the gesture detector does.
                return zoneMapView.gestureDetector.onTouchEvent(event)
            }
            else -> {
                val popupSelector = target as PopupSelector
                // On ACTION_UP (1), a release more than 300 ms after the last activation, or at a
                // negative elapsed time, clears popupDirty before the toggle. A release at 200 ms
                // keeps it set. Returning false lets the view handle the touch as well.
                if (event.action == 1) {
                    val elapsed = System.currentTimeMillis() - popupSelector.popupActivatedAt
                    if (!(elapsed >= 0 && elapsed <= 300)) {
                        popupSelector.popupDirty = false
                    }
                    popupSelector.togglePopup()
                    popupSelector.popupDirty = true
                    popupSelector.popupActivatedAt = System.currentTimeMillis()
                }
                return false
            }
        }
    }
}
