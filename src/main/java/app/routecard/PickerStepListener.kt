/*
 * Handles clicks on a picker's step buttons, moving its value by one within its lowest and highest
 * bounds; after each move the picker refreshes itself before its listener hears the new value.
 */
package app.routecard

import android.view.View
import no.calvadex.mobile.view.module.ticketMachine.LabeledNumberPicker

/** Steps the picker down for direction 0, up otherwise, and notifies its listener. */
class PickerStepListener(
    private val picker: LabeledNumberPicker,
    private val direction: Int
) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (direction) {
            0 -> {
                val current = picker.currentValue
                // At the bound the click does nothing, so there is no refresh and no notification.
                if (current > picker.lowestValue) {
                    picker.currentValue = current - 1
                    // The value is read back after assignment rather than reusing current - 1, so
                    // the listener gets the value the picker actually holds.
                    val effective = picker.currentValue
                    picker.updateState()
                    picker.onValueChangedListener?.onValueChanged(picker, effective)
                }
            }

            else -> {
                val current = picker.currentValue
                if (current < picker.highestValue) {
                    picker.currentValue = current + 1
                    val effective = picker.currentValue
                    picker.updateState()
                    picker.onValueChangedListener?.onValueChanged(picker, effective)
                }
            }
        }
    }
}
