package app.dialog

import android.content.DialogInterface
import app.bridge.DataStoreHolder

class DismissDialog : TextDialog() {
    /**
     * Clears the stored data and closes the dialog, and sends no result to the target.
     */
    public override fun onPositive(dialog: DialogInterface) {
        val activity = getActivity()
        if (activity != null) {
            DataStoreHolder.clear(activity)
        }
        dialog.dismiss()
    }
}
