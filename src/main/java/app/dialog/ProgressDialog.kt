/*
 * Builds a determinate progress dialog that can't be cancelled. The title and message come from a
 * TextAndMessage under "Q8.W", and the bar's maximum comes from "max", which is 0 if absent. The
 * bar's progress is not set here.
 */
package app.dialog

import android.app.Dialog
import android.os.Bundle
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.widget.ProgressBar
import app.model.parcel.TextAndMessage
import com.google.android.material.dialog.MaterialAlertDialogBuilder

class ProgressDialog : BaseDialog() {
    override fun createDialog(savedInstanceState: Bundle?): Dialog {
        val context = getContext() ?: throw IllegalStateException()
        // A missing context, text or arguments bundle throws IllegalStateException.
        val textMsg = getArguments()?.getParcelable<TextAndMessage>("Q8.W") ?: throw IllegalStateException()
        val max = (getArguments() ?: throw IllegalStateException()).getInt("max")
        val activity = requireActivity()
        val themed = ContextThemeWrapper(activity, 2132017563)
        val progressBar = (LayoutInflater.from(themed).inflate(2131558717, null) as ProgressBar).apply {
            this.isIndeterminate = false
            this.max = max
        }
        val builder = MaterialAlertDialogBuilder(context).apply {
            setTitle(textMsg.getTitle())
            setMessage(textMsg.getMessage())
            setView(progressBar)
        }
        // Cancel is turned off on the fragment and the dialog, and outside taps are ignored, so
        // the user can't close it.
        setCancelable(false)
        val dialog = builder.create()
        dialog.setCanceledOnTouchOutside(false)
        dialog.setCancelable(false)
        return dialog
    }
}
