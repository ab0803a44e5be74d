/*
 * One editor-action listener class serves several input screens, picked by the callback number
 * passed with the target object. Cases 0, 1 and 2 submit an email, password or text input dialog
 * when IconLoader.isDoneAction accepts the action, and the password case also needs its positive
 * button enabled. Case 3 hands the event to NewPasswordFragment.onEditorAction, and any other
 * value goes to the FormattedTextInput's textChangedListener if one is set. The Boolean tells the
 * TextView whether the action was used.
 */
package app.dialog

import android.content.DialogInterface
import android.view.KeyEvent
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import app.concurrency.IconLoader
import no.calvadex.mobile.activity.fragment.NewPasswordFragment
import no.calvadex.mobile.view.module.FormattedTextInput

class EditorActionListener(private val fragment: Any, private val callback: Int) : TextView.OnEditorActionListener {

    override fun onEditorAction(view: TextView?, imeOptions: Int, event: KeyEvent?): Boolean {
        val isHandled = when (callback) {
            0 -> {
                val f = fragment as EmailInputDialogFragment
                if (IconLoader.isDoneAction(imeOptions)) {
                    f.submit()
                    true
                } else {
                    false
                }
            }
            1 -> {
                val f = fragment as PasswordDialogFragment
                if (IconLoader.isDoneAction(imeOptions)) {
                    // The cast throws if getDialog is null or is not an AppCompat AlertDialog.
                    val d = f.getDialog() as AlertDialog
                    if (d.getButton(DialogInterface.BUTTON_POSITIVE).isEnabled()) {
                        f.submit()
                        true
                    } else {
                        // With the positive button disabled, the action is not used and the
                        // TextView handles it by default.
                        false
                    }
                } else {
                    false
                }
            }
            2 -> {
                val f = fragment as TextInputDialogFragment
                if (IconLoader.isDoneAction(imeOptions)) {
                    f.submitInput()
                    true
                } else {
                    false
                }
            }
            3 -> {
                NewPasswordFragment.onEditorAction(fragment as NewPasswordFragment, view, imeOptions, event)
            }
            else -> {
                val f = fragment as FormattedTextInput
                // With no listener set, the action is left unhandled.
                val l = f.textChangedListener
                if (l != null) {
                    if (IconLoader.isDoneAction(imeOptions)) {
                        l.submit()
                        true
                    } else {
                        false
                    }
                } else {
                    false
                }
            }
        }
        return isHandled
    }

}
