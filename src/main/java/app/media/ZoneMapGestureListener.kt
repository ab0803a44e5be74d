/*
 * Turns gestures on the zone map into panning and zone selection. Drags move the pan position that
 * all of the map's views share. Taps are mapped into bitmap coordinates to find the zone that was
 * hit.
 */
package app.media

import android.graphics.Matrix
import android.view.GestureDetector
import android.view.MotionEvent
import androidx.core.view.children

class ZoneMapGestureListener(val mapView: ZoneMapView2) :
	GestureDetector.OnGestureListener {

	override fun onDown(e: MotionEvent): Boolean {
		// Returning true reports the down event as consumed.
		return true
	}

	override fun onFling(e1: MotionEvent?, e2: MotionEvent, velocityX: Float, velocityY: Float): Boolean {
		return false
	}

	override fun onLongPress(e: MotionEvent) {

	}

	override fun onScroll(
		e1: MotionEvent?,
		e2: MotionEvent,
		distanceX: Float,
		distanceY: Float
	): Boolean {


		// distanceX and distanceY are the previous point minus the current one, so subtracting
		// them moves the map with the finger before it is clamped.
		mapView.pan.currentX -= (distanceX)
		mapView.pan.currentY -= (distanceY)
		mapView.pan.currentX = mapView.clampX(mapView.pan.currentX)
		mapView.pan.currentY = mapView.clampY(mapView.pan.currentY)

		// Every child reads the same pan object, so each one must redraw.
		mapView.container.children.forEach { it.invalidate() }
		return true
	}

	override fun onShowPress(e: MotionEvent) {
	}

	override fun onSingleTapUp(e: MotionEvent): Boolean {
		val m = Matrix()
		// The inverse of the background's matrix maps the tap from screen coordinates into map
		// pixels. Subtracting a tile's position then gives the pixel inside that tile.
		mapView.backgroundView.imageMatrix.invert(m)
		val pts = floatArrayOf(e.x, e.y)
		m.mapPoints(pts)
		// The tapped zone is the first whose bitmap has a non-transparent pixel at the tap
		val result = mapView.zoneViews.find {
			it.let { gg ->
				val xx = pts[0].toInt() - gg.position.currentX.toInt()
				val yy = pts[1].toInt() - gg.position.currentY.toInt()
				// Column and row 0 are never matched, and any nonzero ARGB value counts as a hit.
				1 <= xx && xx < gg.bitmap.width && 1 <= yy && yy < gg.bitmap.height && 0 != gg.bitmap.getPixel(
					xx,
					yy
				)
			}
		}
		// The selection callback runs before the highlight, and a tap on no zone returns false.
		return result?.let {
			mapView.onZoneSelected(it.zoneId)
			mapView.highlightZone(it.zoneId)
			true
		} ?: false
	}


}
