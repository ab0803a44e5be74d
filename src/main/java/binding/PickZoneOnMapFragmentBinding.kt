package binding

import android.view.View
import android.widget.FrameLayout
import no.calvadex.mobile.activity.fragment.PickZoneOnMapBinder
import viewbinding.ViewBinding

/** The views of the pick-zone-on-map screen: only its root, a FrameLayout that holds the map. */
class PickZoneOnMapFragmentBinding(val rootView: FrameLayout) : ViewBinding {
    /** The root, which the map is drawn into. */
    val layoutRoot: FrameLayout get() = rootView

    companion object {
        /** Binds an inflated fragment_pick_zone_on_map layout; its root must be a FrameLayout. */
        @JvmStatic
        fun bind(view: View): PickZoneOnMapFragmentBinding = PickZoneOnMapBinder.invoke(view)
    }
}
