/*
 * Stacks the map image, one hidden view per zone and a full overlay in a container, and all of
 * them share one pan position. At construction the view centres either on the chosen zone's pixels
 * or on the whole map, then shows that zone. The clamp functions bound every pan change made here
 * or by the gesture listener. centerOnZone hands the detected zone to a background job.
 */
package app.media

import android.os.SystemClock
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.view.GestureDetectorCompat
import app.account.ZoneBitmapReader
import util.dpToPx
import app.datastore.AppComponents
import app.location.model.AutoDetectedLocation
import app.ticket.notification.ResultCallback
import app.ticket2.Zone
import app.ui2.AppLog
import launch.CoroutineLauncher
import no.calvadex.mobile.restful.TraceId
import touch.ZoneTouchListener
import views.ZoneImageView
import views.ZoneTileView

class ZoneMapView2(container: FrameLayout, val zoneMap: ImageSet, zone: Zone?, touchEnabled: Boolean, val onZoneSelected: (String) -> Unit) {

	val container: ViewGroup = container

	/**
	 * Starting offset, at least 16dp, or half the spare space when the map is smaller than the
	 * container. clampX and clampY use x and y as the margin.
	 */
	val pan = Position(
		maxOf(
			dpToPx(16, container.context).toFloat(),
			(container.width - zoneMap.thumbnail.width) / 2.0f
		),
		maxOf(
			dpToPx(16, container.context).toFloat(),
			(container.height - zoneMap.thumbnail.height) / 2.0f
		)
	)

	private var minHeight = 0
	val backgroundView: ZoneImageView
	val zoneViews: ArrayList<ZoneTileView>
	val gestureDetector: GestureDetectorCompat



	init {
		// Centers on the given zone's visible pixels, or on the whole map when no zone is given
		val zoneId = zone?.zoneId
		if (zoneId != null) {
			val t = SystemClock.elapsedRealtime()
			val pair: Pair<Int, Int>? = zoneMap.items.find {
				it.label == zoneId
			}?.let {
				it.icon?.let { bmp ->
					val pixelArray = IntArray(bmp.height * bmp.width)
					bmp.getPixels(pixelArray, 0, bmp.width, 0, 0, bmp.width, bmp.height)
					// Row-major indices become 1-based column and row: with width 100, index 250
					// gives (51, 3) and index 1249 gives (50, 13). Their midpoint is (51, 8),
					// since (50 − 51) / 2 is 0.
					val first = pixelArray.indexOfFirst {
						it != 0
					}.takeIf { it >= 0 }?.let {
						it % bmp.width + 1 to it / bmp.width + 1
					}
					val last = pixelArray.indexOfLast {
						it != 0
					}.takeIf { it >= 0 }?.let {
						it % bmp.width + 1 to it / bmp.width + 1
					}
					if (first != null && last != null) {
						AppLog.logInfo(
							"t9.g",
							"Found center of $zoneId at ${first.first + (last.first - first.first) / 2}x${first.second + (last.second - first.second) / 2} in ${SystemClock.elapsedRealtime() - t} ms",
							true
						)
						// Vertical span of the zone plus 16dp, read only when the Y offset below
						// is computed.
						minHeight = last.second - first.second + dpToPx(16, container.context)
						(first.first + (last.first - first.first) / 2) to (first.second + (last.second - first.second) / 2)
					} else {
						null
					}
				}
			}
			// If the zone is unknown or fully transparent, the pan keeps its starting values.
			pair?.let {
				val targetHeight = minHeight.coerceAtLeast(container.height)
				pan.currentX = clampX(
					(-it.first + container.width - container.width / 2f))
				pan.currentY = clampY(
					(-it.second + container.height - container.height / 2f))

				// This overrides the Y set just above, centring on the taller of the zone span and
				// the container.
				pan.currentY = clampY(
					(-it.second + targetHeight - targetHeight / 2f))
			}
		} else {
			// Centres the whole map without clamping.
			pan.currentX = (-(zoneMap.thumbnail.width - container.width).toFloat()) / 2
			pan.currentY = (-(zoneMap.thumbnail.height - container.height).toFloat()) / 2
		}

		// The order of adding sets the drawing order: background, then the zone tiles, then the
		// overlay on top.
		backgroundView = ZoneImageView(container.context, zoneMap.thumbnail, pan)
		container.addView(backgroundView)
		zoneViews = ArrayList(zoneMap.items.map {
			val element = ZoneTileView(container.context, it.label, it.icon, pan)
			container.addView(element)
			element.visibility = GONE
			element
		})
		val overlay = ZoneImageView(container.context, zoneMap.fullImage, pan)
		container.addView(overlay)
		zone?.zoneId?.let {
			highlightZone(it)
		}
		if(touchEnabled) {
			backgroundView.setOnTouchListener(
				ZoneTouchListener(
					this
				)
			)
		}
		// The detector is built even when touch is disabled, after all the views exist.
		gestureDetector = GestureDetectorCompat(container.context, ZoneMapGestureListener(
			this
		)).also {
			it.setIsLongpressEnabled(false)
		}
	}

	/**
	 * Example: container 1000, map 2000, margin 42 allow −1042 to 42. A map of 600 gives a margin
	 * of 200, so both bounds are 200 and the map stays centred.
	 */
	fun clampX(value:Float): Float {
		// Keeps the value between the far-edge bound and pan.x; the far-edge bound is applied last.
		return value.coerceAtMost(pan.x)
			.coerceAtLeast(container.width.toFloat() - zoneMap.thumbnail.width - pan.x)
	}

	fun clampY(value:Float): Float {
		return value.coerceAtMost(pan.y)
			.coerceAtLeast(container.height.toFloat() - zoneMap.thumbnail.height - pan.y)
	}

	/**
	 * Does nothing without a detected zone id or a map item with that label.
	 */
	fun centerOnZone(dataStoreManager: AppComponents, traceId: TraceId, location: AutoDetectedLocation?) {
		location?.zoneItem?.zone?.zoneId?.let {
			zoneMap.items.find { item -> item.label == it }?.let { labeledBitmap ->
				CoroutineLauncher.launch(
					dataStoreManager, traceId,
					ResultCallback(this, container.context),
					ZoneBitmapReader(
						Pair(zoneMap, labeledBitmap)
					)
				)
			}
		}
	}


	/** Brings the map to the detected location's zone; the screen calls it update. */
	fun update(dataStoreManager: AppComponents, traceId: TraceId, location: AutoDetectedLocation?) =
		centerOnZone(dataStoreManager, traceId, location)

	/**
	 * An unknown id hides every tile.
	 */
	fun highlightZone(zoneId: String) {
		zoneViews.forEach {
			it.visibility = if(it.zoneId == zoneId) VISIBLE else GONE
		}
	}

}
