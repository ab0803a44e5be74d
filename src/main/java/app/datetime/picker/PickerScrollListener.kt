package app.datetime.picker

import android.widget.NumberPicker

/**
 * Reacts to any scroll state change, including idle; only switches tabs, the variant value is
 * never read.
 */
class PickerScrollListener(private val owner: DateTimePickerFragment, private val variant: Int) : NumberPicker.OnScrollListener {

    override fun onScrollStateChange(view: NumberPicker, scrollState: Int) {
        // Touching a picker while the first tab is active switches to the second tab
        if (owner.binding.tabs.selectedTabPosition == 0) {
            val tab = owner.binding.tabs.getTabAt(1)
            tab?.select()
        }
    }
}
