/*
 * One click listener class serves several fragments, picked by type: 0 and 1 cancel the email or
 * text input dialog, 2 sends BUTTON_NEGATIVE with the result Intent to the MessageDialog2 target,
 * and any other value goes to EmailRegistrationFragment.
 */
package app.dialog

import android.content.DialogInterface
import androidx.fragment.app.Fragment
import no.calvadex.mobile.activity.fragment.EmailRegistrationFragment

class DialogButtonListener(private val fragment: Fragment, private val type: Int) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface?, which: Int) {
        when (type) {
            // dialog!! throws if the click comes with a null interface.
            0 -> (fragment as EmailInputDialogFragment).onCancel(dialog!!)
            1 -> (fragment as TextInputDialogFragment).onCancel(dialog!!)
            2 -> {
                val f = fragment as MessageDialog2
                val result = f.createResultIntent()
                f.getTargetFragment()?.onActivityResult(f.getTargetRequestCode(), DialogInterface.BUTTON_NEGATIVE, result)
            }
            else -> (fragment as EmailRegistrationFragment).handleRemoveConfirmed(dialog, which)
        }
    }

}
