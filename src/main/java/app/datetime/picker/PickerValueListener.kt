package app.datetime.picker

import android.widget.NumberPicker

/**
 * Any value change on any picker moves off the first tab, so manual edits never stay under the
 * first tab.
 */
class PickerValueListener(private val owner: DateTimePickerFragment, private val variant: Int) : NumberPicker.OnValueChangeListener {

    override fun onValueChange(picker: NumberPicker, oldVal: Int, newVal: Int) {
        // Changing a picker value while the first tab is active switches to the second tab
        if (owner.binding.tabs.selectedTabPosition == 0) {
            val tab = owner.binding.tabs.getTabAt(1)
            tab?.select()
        }
    }
}
