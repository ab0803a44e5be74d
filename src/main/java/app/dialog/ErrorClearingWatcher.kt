/*
 * Turns off the error on a TextInputLayout just before its text changes, so an error for earlier
 * input goes away once the user edits. Both callback values run the same step.
 */
package app.dialog

import com.google.android.material.internal.TextWatcherAdapter
import com.google.android.material.textfield.TextInputLayout

class ErrorClearingWatcher(private val layout: TextInputLayout, private val callback: Int) : TextWatcherAdapter() {

    /** With the first callback value; both behave alike. */
    constructor(layout: TextInputLayout) : this(layout, 0)

    override fun beforeTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        val l = layout
        when (callback) {
            0 -> {
                l.setErrorEnabled(false)
            }
            else -> {
                l.setErrorEnabled(false)
            }
        }
    }

}
