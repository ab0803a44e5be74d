/*
 * Handles PasswordDialogFragment's dialog buttons by kind: kind 0 cancels, and any other kind
 * dismisses and reports result code 10 to the target fragment.
 */
package app.dialog

import android.content.DialogInterface
import android.content.Intent

class DialogButtonListener2(private val owner: PasswordDialogFragment, private val kind: Int) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        when (kind) {
            // The non-null assertion throws if the dialog passed in is null.
            0 -> owner.onCancel(dialog!!)
            else -> owner.run {
                dismiss()
                // The "returnPackage" bundle from the arguments is passed back unchanged, and the
                // extra is null when it is absent.
                val intent = Intent().putExtra("returnPackage", arguments?.getBundle("returnPackage"))
                targetFragment?.onActivityResult(targetRequestCode, 10, intent)
            }
        }
    }
}
