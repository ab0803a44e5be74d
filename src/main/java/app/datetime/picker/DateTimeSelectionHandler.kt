package app.datetime.picker

import android.view.View
import com.google.android.material.tabs.TabLayout
import java.time.ZonedDateTime

/**
 * Selection change handler.
 * Variant 0 updates the label and the previous/next buttons for the selected date,
 * any other variant resets the selection to now when the first tab is selected.
 *
 * @param owner The fragment being updated
 * @param variant Selects which of the two callbacks this instance handles
 */
class DateTimeSelectionHandler(private val owner: DateTimePickerFragment, private val variant: Int) : (Any?) -> Unit {

    /**
     * The variant decides the cast, so variant 0 must receive Boolean? and others TabLayout.Tab?;
     * a mismatch throws ClassCastException.
     */
    override fun invoke(value: Any?) {
        when (variant) {
            0 -> invoke(value as Boolean?)
            else -> invoke(value as TabLayout.Tab?)
        }
    }

    /**
     * The argument is not read; the state depends only on the selected date compared with today's
     * bounds.
     */
    fun invoke(isExact: Boolean?) {
        val fragment = owner
        // The upper limit is checked first, so the two limits never overlap here; each limit
        // disables only its own direction button.
        if (fragment.selectedDateTime.toLocalDate() == ZonedDateTime.now().plusDays(120).toLocalDate()) {
            fragment.binding.label.setVisibility(View.VISIBLE)
            fragment.binding.label.text = fragment.getString(2131952390)
            fragment.binding.nextButton.isEnabled = false
            fragment.binding.prevButton.isEnabled = true
        } else if (fragment.selectedDateTime.toLocalDate() == ZonedDateTime.now().minusDays(1).toLocalDate()) {
            fragment.binding.label.setVisibility(View.VISIBLE)
            fragment.binding.label.text = fragment.getString(2131952454)
            fragment.binding.prevButton.isEnabled = false
            fragment.binding.nextButton.isEnabled = true
        } else {
            // Between the limits both directions stay enabled and the label is hidden.
            fragment.binding.label.setVisibility(View.GONE)
            fragment.binding.prevButton.isEnabled = true
            fragment.binding.nextButton.isEnabled = true
        }
    }

    fun invoke(pos: TabLayout.Tab?): Unit {
        val fragment = owner
        if (fragment.binding.tabs.selectedTabPosition == 0) {
            // The first tab means now: pickers are reset to the current hour and minute before the
            // view model is notified.
            fragment.selectedDateTime = ZonedDateTime.now()
            fragment.binding.hourPicker.value = fragment.selectedDateTime.hour
            fragment.binding.minutePicker.value = fragment.selectedDateTime.minute
            fragment.viewModel.updated.value = true
            // Without an attached context the button text is left unchanged.
            val context = fragment.context ?: return Unit
            fragment.binding.button.text = context.getString(2131952987)
        }
    }


}
