/*
 * Extends the library's time picker so that, once its view exists, the other_time and time_24h
 * buttons get the theme's selectableItemBackground and a letter spacing of 0.02. listener reads
 * and sets the library's time-set listener. showDialogFor adds the picker to the given fragment's
 * parent manager under the tag "C8.A".
 */
package app.dialog

import android.os.Bundle
import android.util.TypedValue
import android.view.View
import android.widget.Button
import androidx.fragment.app.Fragment
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog as TimeSetDialog
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog.OnTimeSetListener
import app.ui2.AppLog
import no.calvadex.mobile.R

class ButtonStyleDialog : TimeSetDialog() {
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Leaves the buttons unstyled if the fragment has no context or the context has no theme.
        val context = context ?: return
        val theme = context.theme ?: return
        val outValue = TypedValue()
        // Passing true resolves attribute references, so resourceId names the final drawable.
        theme.resolveAttribute(android.R.attr.selectableItemBackground, outValue, true)
        val resource = outValue.resourceId
        (view.findViewById<View>(R.id.other_time) as Button).apply {
            setBackgroundResource(resource)
            setLetterSpacing(0.02f)
        }
        (view.findViewById<View>(R.id.time_24h) as Button).apply {
            setBackgroundResource(resource)
            setLetterSpacing(0.02f)
        }
    }
    /** The listener told the picked time, under the name the date screen sets it by. */
    var listener: OnTimeSetListener?
        get() = onTimeSetListener
        set(value) = setOnTimeSetListener(value)

    /** Shows the picker over [fragment] (see [showDialogFor]). */
    fun show(fragment: Fragment) = showDialogFor(fragment)

    fun showDialogFor(fragment: Fragment) {
        // Only IllegalStateException is caught and logged; any other exception from show
        // propagates.
        try { show(fragment.getParentFragmentManager(), "C8.A") } catch (e: IllegalStateException) { AppLog.logErrorThrowable("C8.A", "Could not show dialog", e) }
    }
}
