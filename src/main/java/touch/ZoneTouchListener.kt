package touch

import android.annotation.SuppressLint
import android.view.MotionEvent
import android.view.View
import app.media.ZoneMapView2

/** Hands the touches on the zone map to its gesture detector, which pans the map and picks zones. */
class ZoneTouchListener(private val mapView: ZoneMapView2) : View.OnTouchListener {
    @SuppressLint("ClickableViewAccessibility")
    override fun onTouch(view: View, event: MotionEvent): Boolean = mapView.gestureDetector.onTouchEvent(event)
}
