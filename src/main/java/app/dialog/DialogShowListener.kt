/*
 * Runs when a BaseDialog's window appears. It does nothing if the fragment is no longer added;
 * otherwise it calls onDialogShown, passes the buttons to colorButtons and lets the title wrap.
 */
package app.dialog

import android.app.AlertDialog
import android.app.DatePickerDialog
import android.app.Dialog
import android.app.TimePickerDialog
import android.content.DialogInterface
import android.widget.Button
import android.widget.TextView

class DialogShowListener(private val dialog: BaseDialog) : DialogInterface.OnShowListener {
    override fun onShow(dialogInterface: DialogInterface?) {
        if (dialog.isAdded()) {
            val d = dialogInterface as Dialog
            dialog.onDialogShown(d)
            val positiveButton: Button?
            val neutralButton: Button?
            if (dialogInterface is androidx.appcompat.app.AlertDialog) {
                positiveButton = dialogInterface.getButton(DialogInterface.BUTTON_POSITIVE)
                val negativeButton = dialogInterface.getButton(DialogInterface.BUTTON_NEGATIVE)
                neutralButton = dialogInterface.getButton(DialogInterface.BUTTON_NEUTRAL)
                dialog.colorButtons(positiveButton, negativeButton, neutralButton)
            } else if (dialogInterface is AlertDialog && dialogInterface !is DatePickerDialog && dialogInterface !is TimePickerDialog) {
                val negativeButton = dialogInterface.getButton(DialogInterface.BUTTON_NEGATIVE)
                dialog.colorButtons(null, negativeButton, null)
            }
            val context = dialog.getContext()
            // Finds the title view's id by the resource name "alertTitle" in the app package; with
            // no context the id is 0.
            val alertTitleIdentifier = if (context != null) dialog.getResources().getIdentifier("alertTitle", "id", context.packageName) else 0
            val titleView: TextView? = d.findViewById(alertTitleIdentifier)
            // Lets a long title wrap over several lines instead of being cut to one.
            titleView?.setSingleLine(false)
        }
    }
}
