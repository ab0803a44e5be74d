package Ea

import com.google.android.material.datepicker.MaterialPickerOnPositiveButtonClickListener

/** A date picker's positive-button listener that hands the selection to [handler] ([kind] 1). */
class e_2(
    private val handler: Function1<Any?, Any?>,
    private val kind: Int
) : MaterialPickerOnPositiveButtonClickListener<Any?> {
    override fun onPositiveButtonClick(selection: Any?) {
        handler(selection)
    }
}
