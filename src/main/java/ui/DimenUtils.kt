package ui

import app.dialog.DialogText
import app.dialog.TextDialog
import androidx.fragment.app.FragmentManager

/** Builds the app's plain text dialogs; callers show them with [TextDialog.attachTarget]. */
object DimenUtils {
    /** A [TextDialog] with [dialogText]'s title, message and buttons. */
    @JvmStatic
    fun createDialog(dialogText: DialogText): TextDialog = TextDialog().apply { arguments = TextDialog.newArgs(dialogText) }

    /** Same as [createDialog]. */
    @JvmStatic
    fun create(dialogText: DialogText): TextDialog = createDialog(dialogText)

    /**
     * The text dialog that [fragmentManager] shows, if any: [TextDialog.showForTarget] tags a
     * dialog with its class name.
     */
    @JvmStatic
    fun findDialog(fragmentManager: FragmentManager): TextDialog? =
        fragmentManager.findFragmentByTag(TextDialog::class.java.name) as? TextDialog
}
