package binding

import android.view.View
import viewbinding.ViewBinding

/**
 * The views of the transport_leg layout, inflated into a TransportLegView; the layout names no
 * child the view reads, so only its root is held.
 */
class TransportLegBinding(val rootView: View) : ViewBinding {
    companion object {
        @JvmStatic
        fun bind(view: View): TransportLegBinding = TransportLegBinding(view)
    }
}
