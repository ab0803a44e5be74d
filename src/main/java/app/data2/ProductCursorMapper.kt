package app.data2

import android.app.Activity
import app.media.ImageSet
import no.calvadex.mobile.view.zoneMap.ZoneMapView

/**
 * Hands a loaded result to the view that asked for it, on the main thread, unless its [activity]
 * is going away. Kind 2: the zone map built for a [ZoneMapView] ([target]) is drawn into it.
 */
class ProductCursorMapper(
    private val kind: Int,
    private val activity: Activity,
    private val target: Any,
) : (ImageSet) -> Unit {
    override fun invoke(zoneMap: ImageSet) {
        if (activity.isFinishing || activity.isDestroyed) return
        when (kind) {
            2 -> (target as ZoneMapView).showZoneMap(zoneMap)
            else -> throw IllegalArgumentException("No result step for kind $kind")
        }
    }
}
