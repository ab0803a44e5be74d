/*
 * Supplies a mode toggle's tint on demand: mode 0 gives the core cold-grey color, and any other
 * mode gives the color of the transport type read from the view.
 */
package app.travel.filter

import extensions.colorOf
import no.calvadex.mobile.reise.travel.common.filter.TransportModeCheckableView

internal class TransportModeTintProvider(
    private val view: TransportModeCheckableView,
    private val mode: Int
) : () -> Any {

    override fun invoke(): Any = when (mode) {
        0 -> view.colorOf(ravas.core.R.color.core_default_coldgreyVivid100)
        else ->
            view.colorOf(
                TransportModeCheckableView.transportTypeOf(view).transportColor
            )
    }
}
