package timepicker

import android.content.Context
import android.text.format.DateFormat
import app.dialog.ButtonStyleDialog
import app.model.parcel.SpecifiedDateTimesForPurchase
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog.OnTimeSetListener
import com.wdullaer.materialdatetimepicker.time.Timepoint
import java.time.LocalDateTime

/**
 * The start-time picker of a purchase: it opens on [selected]'s time, in the phone's 12/24-hour
 * form, offers only the start times [validTimes] allows on [selected]'s day, and tells
 * [listener] the time picked. Shown with [ButtonStyleDialog.show].
 */
fun createTimeDialog(
    selected: LocalDateTime,
    validTimes: SpecifiedDateTimesForPurchase,
    context: Context,
    listener: OnTimeSetListener,
): ButtonStyleDialog {
    val dialog = ButtonStyleDialog()
    dialog.initialize(listener, selected.hour, selected.minute, 0, DateFormat.is24HourFormat(context))
    val times = validTimes.startTimesOn(selected.toLocalDate())
    // A day without start times leaves the picker open, as the date picker keeps such days out.
    if (times.isNotEmpty()) {
        dialog.setSelectableTimes(times.map { Timepoint(it.hour, it.minute) }.toTypedArray())
    }
    return dialog
}
