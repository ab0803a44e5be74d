/*
 * Button listener for TextDialog: a which of 0 calls onPositive, and any other value sends
 * BUTTON_NEGATIVE, not RESULT_CANCELED, as the result code to the target.
 */
package app.dialog

import android.content.DialogInterface

class DialogClickListener(private val dialog: TextDialog, private val which: Int) : DialogInterface.OnClickListener {
    override fun onClick(dialogInterface: DialogInterface, which: Int) {
        // Tests the which given to the constructor; the clicked button's which is ignored.
        if (this.which != 0) {
            val resultIntent = dialog.createResultIntent()
            dialog.getTargetFragment()?.onActivityResult(dialog.getTargetRequestCode(), DialogInterface.BUTTON_NEGATIVE, resultIntent)
        } else {
            dialog.onPositive(dialogInterface)
        }
    }
}
