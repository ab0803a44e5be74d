/*
 * Passes the date picker's confirmed selection, which may be null, on to the callback given at
 * construction.
 */
package app.datetime.picker

import com.google.android.material.datepicker.MaterialPickerOnPositiveButtonClickListener

class ValueChangeCallback(private val callback: (Long?) -> Unit, private val variant: Int) : MaterialPickerOnPositiveButtonClickListener<Long> {

    override fun onPositiveButtonClick(selection: Long?) {
        val callback = callback
        // Both branches make the same call.
        when (variant) {
            0 -> callback(selection)
            else -> callback(selection)
        }
    }
}
