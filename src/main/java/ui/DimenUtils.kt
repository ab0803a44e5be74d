package ui

import app.dialog.DialogText
import app.dialog.TextDialog

/** Builds the app's plain text dialogs; callers show them with [TextDialog.attachTarget]. */
object DimenUtils {
    /** A [TextDialog] with [dialogText]'s title, message and buttons. */
    @JvmStatic
    fun createDialog(dialogText: DialogText): TextDialog = TextDialog().apply { arguments = TextDialog.newArgs(dialogText) }
}
