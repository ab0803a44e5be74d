package app.dialog

import no.calvadex.mobile.R
import android.app.Dialog
import android.os.Bundle
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.google.android.material.dialog.MaterialAlertDialogBuilder as AlertDialogBuilder
import app.context.KeyboardUtils
import views.ViewFinder
import app.dialog.DialogButtonListener as DispatchingLambda2

/**
 * Message dialog with a title, a message and a positive button.
 * Messages containing links are shown as HTML in a custom view.
 */

class MessageDialog2: BaseDialog() {
    override fun createDialog(savedInstanceState: Bundle?): Dialog {

        val args = arguments ?: throw IllegalStateException()
        // The dialog cannot be built without its DialogText argument, so a missing one throws.
        val dialogText = args.getParcelable<DialogText>("C8.g") ?: throw IllegalStateException()

        val builder = AlertDialogBuilder(requireContext())
        builder.setTitle(dialogText.title2)
        val html2Value: CharSequence = dialogText.message2
        /* this for html support codes */
        if (html2Value.toString().contains("<a href")) {
            val imc: View = LayoutInflater.from(ContextThemeWrapper( requireActivity(), R.style.AppTheme))
                .inflate(R.layout.alert_dialog, null)
            val errmsg: TextView = ViewFinder.findChildViewById(imc, R.id.message) as TextView?
                ?: throw NullPointerException(
                    "Missing required view with ID: " + imc.resources.getResourceName(R.id.message)
                )
            builder.setView(imc)
            // HTML ignores plain newlines, so each one becomes a <br /> tag to keep the line
            // breaks.
            val m1: String = html2Value.toString().replace("\n", "<br />", ignoreCase = false)
            KeyboardUtils.setHtmlText(errmsg, m1)
        }else {
            builder.setMessage(html2Value)
        }
        builder.setPositiveButton(dialogText.positiveText, DispatchingLambda2(this, 2))
        return builder.create()
    }

    /** Shows this dialog over [fragment], which gets its result under [DEFAULT_ID]. */
    fun show(fragment: Fragment) = attachTarget(fragment, DEFAULT_ID)

    companion object {
        const val DEFAULT_ID = 0

        /** A dialog showing [dialogText]'s title, message and positive button. */
        @JvmStatic
        fun newInstance(dialogText: DialogText): MessageDialog2 =
            MessageDialog2().apply { arguments = TextDialog.newArgs(dialogText) }
    }
}
