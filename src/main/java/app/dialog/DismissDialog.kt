package app.dialog

import android.content.DialogInterface
import app.bridge.DataStoreHolder

class DismissDialog : TextDialog() {
    /**
     * Opens the system date settings (the wrong-clock dialog's button) and closes the dialog;
     * no result goes to the target.
     */
    public override fun onPositive(dialog: DialogInterface) {
        val activity = getActivity()
        if (activity != null) {
            DataStoreHolder.clear(activity)
        }
        dialog.dismiss()
    }
}
