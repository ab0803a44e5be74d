/*
 * Pushes a picker's new value into the screen holding it; the mode chooses both the screen type
 * the layout is cast to and the update made.
 */
package app.routecard

import android.widget.LinearLayout
import app.distance.RouteSearch
import no.calvadex.mobile.view.module.ticketMachine.LabeledNumberPicker

/** Mode 0 forwards picker changes to a [FragmentController], otherwise to a [RouteSelectionView]. */
class PickerValueListener(private val layout: LinearLayout, private val mode: Int) :
    NumberPickerListener {

    override fun onValueChanged(picker: LabeledNumberPicker, value: Int) {
        when (mode) {
            0 -> {
                val fc = layout as FragmentController
                fc.applyCount(fc.state.selected, picker, value)
                fc.refreshSummary()
                fc.refreshLimits()
                fc.refreshActions()
                // A search that is not a RouteSearch is bound as null.
                fc.bindRouteSearch(fc.state.search as? RouteSearch)
                // The callback fires last, after every refresh, so observers see the updated
                // state.
                fc.onChange.invoke()
            }
            else -> {
                val rsv = layout as RouteSelectionView
                rsv.enteredRoute.setZoneCount(value)
                rsv.refreshViews()
            }
        }
    }
}
