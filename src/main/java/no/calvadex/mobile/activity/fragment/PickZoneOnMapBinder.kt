/*
 * Binds the pick-zone-on-map layout, which needs no child lookups; a root that is not a
 * FrameLayout fails the cast.
 */
package no.calvadex.mobile.activity.fragment

import android.view.View
import android.widget.FrameLayout
import binding.PickZoneOnMapFragmentBinding

internal object PickZoneOnMapBinder : (View) -> PickZoneOnMapFragmentBinding {

    override fun invoke(p1: View): PickZoneOnMapFragmentBinding {
        val layout = p1 as FrameLayout
        return PickZoneOnMapFragmentBinding(layout)
    }
}
