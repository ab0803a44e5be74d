package com.google.android.material.datepicker

import com.google.android.material.textfield.TextInputLayout
import java.text.DateFormat

/**
 * A single-date text field's date watcher under its compiled name: the layout [b] that shows
 * the format error, the [f] format dates are typed in, the layout [C] whose error the selector
 * keeps, and the selection listener [w] told that the selection is incomplete.
 */
class y_2(
    @JvmField val b: TextInputLayout,
    @JvmField val f: DateFormat,
    @JvmField val C: TextInputLayout,
    @JvmField val w: OnSelectionChangedListener<*>,
)
