package app.loading

import android.app.Dialog
import android.os.Bundle
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.widget.ProgressBar
import androidx.fragment.app.FragmentManager
import app.dialog.BaseDialog
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import dialogs.findDialog
import no.calvadex.mobile.R

/**
 * Non-cancellable dialog with a spinning indicator and a message, shown while a request runs; it
 * needs its message under "message".
 */
class LoadingDialog : BaseDialog() {
    override fun createDialog(savedInstanceState: Bundle?): Dialog {
        val context = getContext() ?: throw IllegalStateException()
        val message = getArguments()?.getString(ARG_MESSAGE) ?: throw IllegalStateException()
        val themed = ContextThemeWrapper(requireActivity(), 2132017563)
        val progressBar = (LayoutInflater.from(themed).inflate(R.layout.progress_dialog, null) as ProgressBar).apply {
            isIndeterminate = true
        }
        // Back and outside taps must not close it: the request it stands for keeps running.
        setCancelable(false)
        val dialog = MaterialAlertDialogBuilder(context)
            .setMessage(message)
            .setView(progressBar)
            .create()
        dialog.setCanceledOnTouchOutside(false)
        return dialog
    }

    companion object {
        const val ARG_MESSAGE = "message"
    }
}

/** A [LoadingDialog] showing [message]; callers show it with [BaseDialog.attachTarget]. */
fun createLoadingDialog(message: String): LoadingDialog =
    LoadingDialog().apply { arguments = Bundle().apply { putString(LoadingDialog.ARG_MESSAGE, message) } }

/** The loading dialog this manager holds, or null. */
fun FragmentManager.findLoadingDialog(): LoadingDialog? = findDialog<LoadingDialog>(this)
