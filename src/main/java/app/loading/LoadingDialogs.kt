package app.loading

import android.os.Bundle
import androidx.fragment.app.FragmentManager
import app.dialog.MessageDialog

/**
 * The loading dialog a request shows while it runs: a [MessageDialog] with [text] that the user
 * cannot dismiss; the request closes it when it ends.
 */
fun createLoadingDialog(text: String): MessageDialog =
    MessageDialog().apply {
        arguments = Bundle().apply {
            putString("message", text)
            putBoolean("cancelable", false)
        }
    }

/** The loading dialog shown in this manager, if there is one. */
fun FragmentManager.findLoadingDialog(): MessageDialog? =
    // BaseDialog.showForTarget shows every dialog under its class name.
    findFragmentByTag(MessageDialog::class.java.name) as? MessageDialog
