package app.datetime.picker

import android.content.Context
import android.view.View
import app.context.isSameDay
import app.context.toEpochMillis
import app.model.parcel.DateTimeUtils
import app.ui2.AppLog
import com.google.android.material.datepicker.CalendarConstraints
import com.google.android.material.datepicker.MaterialDatePicker
import java.time.Instant
import java.time.LocalDateTime
import java.time.ZoneOffset
import java.time.ZonedDateTime

/**
 * Click listener for date picker buttons.
 * Handles showing date picker and navigating back/forward by one day.
 *
 * @param owner The DateTimePickerFragment containing this listener
 * @param context The context for the picker
 * @param type Controls button behavior (0 shows the picker, 1 moves one day forward, any other value one day back)
 */
class DatePickerClickListener(private val owner: DateTimePickerFragment, private val context: Context, private val type: Int) : View.OnClickListener {

    /**
     * The date is always picked as a day, keeping the existing time of day and zone via
     * with(date).
     */
    override fun onClick(v: View) {
        val ctx = context
        val fragment = owner
        when (type) {
            0 -> {
                // Show date picker dialog limited to yesterday through 120 days ahead
                val constraints = CalendarConstraints.Builder()
                    .setStart(DateTimeUtils.toEpochMillis(LocalDateTime.now().minusDays(1)))
                    .setEnd(DateTimeUtils.toEpochMillis(LocalDateTime.now().plusDays(120)))
                    .build()
                val datePicker = MaterialDatePicker.Builder.datePicker()
                    .setCalendarConstraints(constraints)
                    .setSelection(fragment.selectedDateTime.toEpochMillis())
                    .build()

                // Handle date selection
                val onDateSelected: (Long?) -> Unit = { selection ->
                    if (selection != null) {
                        // MaterialDatePicker reports midnight UTC of the chosen day, so converting
                        // in UTC avoids landing on the neighbouring day in other zones.
                        val date = Instant.ofEpochMilli(selection).atZone(ZoneOffset.UTC).toLocalDate()
                        fragment.selectedDateTime = fragment.selectedDateTime.with(date)
                    }
                    fragment.updateSelection(ctx)
                }
                val listener = ValueChangeCallback(onDateSelected, 0)
                datePicker.addOnPositiveButtonClickListener(listener)

                // show can throw IllegalStateException when the fragment manager has already saved
                // state; the error is logged and nothing is shown.
                try {
                    datePicker.show(fragment.parentFragmentManager, DateTimePickerFragment::class.java.name)
                } catch (e: IllegalStateException) {
                    AppLog.logErrorThrowable(DateTimePickerFragment.TAG, "Could not show dialog", e)
                }
            }
            else -> {
                if (type == 1) {
                    // Forward stops once the selection reaches 120 days from now, matching the
                    // dialog's end constraint.
                    if (fragment.selectedDateTime.isBefore(ZonedDateTime.now().plusDays(120))) {
                        fragment.selectedDateTime = fragment.selectedDateTime.plusDays(1)
                    }
                } else {
                    // Back stops on yesterday, matching the dialog's start constraint; compared by
                    // day, not instant.
                    if (!fragment.selectedDateTime.isSameDay(ZonedDateTime.now().minusDays(1))) {
                        fragment.selectedDateTime = fragment.selectedDateTime.minusDays(1)
                    }
                }
                // Runs even when the bounds blocked the move, so the label and buttons stay in
                // sync.
                fragment.updateSelection(ctx)
            }
        }
    }
}
