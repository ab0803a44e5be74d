package dialog

import androidx.fragment.app.FragmentManager
import app.dialog.PasswordDialogFragment
import dialogs.findDialog

/** The password dialog [fragmentManager] is showing, or null. */
fun findPasswordDialog(fragmentManager: FragmentManager): PasswordDialogFragment? =
    findDialog<PasswordDialogFragment>(fragmentManager)
