/*
 * Builds a two-button alert from a DialogText that newArgs stores in the arguments under "C8.g".
 * Messages that contain "<a href" are shown as HTML in an inflated layout, and other messages as
 * plain text. A positive click calls onPositive, which subclasses may override; by default it
 * reports RESULT_OK with the result Intent to the target. A negative click reports BUTTON_NEGATIVE
 * through DialogClickListener.
 */
package app.dialog

import android.app.Activity
import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.View
import app.context.KeyboardUtils
import com.google.android.material.dialog.MaterialAlertDialogBuilder

open class TextDialog : BaseDialog() {

    /**
     * Final, so subclasses change behavior through onPositive and colorButtons only.
     */
    public final override fun createDialog(savedInstanceState: Bundle?): Dialog {
        val dialogText = getArguments()?.getParcelable<DialogText>("C8.g")
            ?: throw IllegalStateException()
        val builder = MaterialAlertDialogBuilder(requireContext())
            .setTitle(dialogText.title).apply {
                val message = dialogText.message
                // The match is case-sensitive, so "<A HREF" stays plain text.
                if (message.toString().contains("<a href", false)) {
                    val activity = requireActivity()
                    val themed = ContextThemeWrapper(activity, 2132017563)
                    val view = LayoutInflater.from(themed)
                        .inflate(2131558497, null)
                    val textView = view.findViewById<View>(2131362432)
                    // Newlines become <br /> because HTML rendering would otherwise fold them into
                    // spaces.
                    KeyboardUtils.setHtmlText(textView, message.toString().replace("\n", "<br />", false))
                    setView(view)
                } else {
                    setMessage(message)
                }
                setPositiveButton(dialogText.posBtn, DialogClickListener(this@TextDialog, 0))
                setNegativeButton(dialogText.negBtn, DialogClickListener(this@TextDialog, BUTTON_NEGATIVE))
            }
        return builder.create()
    }

    companion object {
        /**
         * DialogClickListener treats any nonzero value as the negative path.
         */
        private const val BUTTON_NEGATIVE: Int = 1

        @JvmStatic
        fun newArgs(dialogText: DialogText): Bundle {
            return Bundle().apply {
                putParcelable("C8.g", dialogText)
            }
        }
    }

    open fun onPositive(dialog: DialogInterface) {
        // The Intent carries the "returnPackage" argument back, as in every other answer from
        // BaseDialog.
        val result = createResultIntent()
        getTargetFragment()?.onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, result)
    }
}
