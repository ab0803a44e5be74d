package app.travel.filter

import android.view.View
import android.view.accessibility.AccessibilityNodeInfo
import no.calvadex.mobile.R
import no.calvadex.mobile.reise.model.entur.TransportationType
import no.calvadex.mobile.reise.travel.common.filter.TransportModeCheckableView

/**
 * Class that allows accessibility for transport toggle buttons
 * @param entry transportation type and its toggle view
 * @param travelFilterFragment TravelFilterFragment for selected view
 */
class TransportModeAccessibilityDelegate(
    @JvmField val entry: Map.Entry<TransportationType, TransportModeCheckableView>,
    @JvmField val travelFilterFragment: TravelFilterFragment
) : View.AccessibilityDelegate() {

    /**
     * Amends accessibility node information on button
     * @param v view this delegate is attached to
     * @param info accessibility node info to be altered
     * @see super.onInitializeAccessibilityNodeInfo
     */
    override fun onInitializeAccessibilityNodeInfo(v: View, info: AccessibilityNodeInfo) {
        // The base call runs first so the default node info is filled before the click action is
        // replaced with a custom label.
        super.onInitializeAccessibilityNodeInfo(v, info)
        // The label describes what a click will do: remove when the mode is checked, add when it
        // is not. It is computed again each time the node is initialised.
        entry.value.isChecked.let { checked ->
            val label = if (checked) {
                // If the fragment is detached, context is null and the action is added with a null
                // label.
                travelFilterFragment.context?.getString(R.string.transport_mode_accessibility_remove)
            } else {
                travelFilterFragment.context?.getString(R.string.transport_mode_accessibility_add)
            }
            info.addAction(
                AccessibilityNodeInfo.AccessibilityAction(
                    AccessibilityNodeInfo.AccessibilityAction.ACTION_CLICK.id,
                    label
                )
            )
        }
    }
}
