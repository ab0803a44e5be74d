/*
 * Pairs a radio button with the int value it selects; equals compares only the values, not the
 * buttons.
 */
package app.ui5

import android.widget.RadioButton

class RadioOption(val radioButton: RadioButton, val value: Int) {

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        return other is RadioOption && value == other.value
    }

    override fun hashCode(): Int {
        return radioButton.hashCode() * 31 + value
    }
}
