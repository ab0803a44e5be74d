package alert

import android.content.Context
import android.content.DialogInterface
import androidx.annotation.StyleRes
import app.alertparams.DialogParams
import com.google.android.material.dialog.MaterialAlertDialogBuilder

/**
 * The app's alert dialog builder: a Material dialog builder with shortcuts for the common
 * title-and-message dialog whose buttons are the platform's OK and Cancel.
 */
class AlertDialogBuilder : MaterialAlertDialogBuilder {

    constructor(context: Context) : super(context)

    /** A builder whose dialogs use the theme [themeResId] over the one of [context]. */
    constructor(@StyleRes themeResId: Int, context: Context?) : super(requireNotNull(context), themeResId)

    /** The title and message of the dialog, set on this builder. */
    val params: DialogParams = DialogParams(this)

    /** The defaults of the app's dialogs: they can be cancelled with back or a tap outside. */
    fun applyDefaults(): AlertDialogBuilder {
        setCancelable(true)
        return this
    }

    fun withTitleAndMessage(title: CharSequence?, message: CharSequence?): AlertDialogBuilder {
        setTitle(title)
        setMessage(message)
        return this
    }

    /** An OK button that runs [listener]; the dialog closes after it. */
    fun setPositiveListener(listener: DialogInterface.OnClickListener?): AlertDialogBuilder {
        setPositiveButton(android.R.string.ok, listener)
        return this
    }

    /** A Cancel button that runs [listener]; the dialog closes after it. */
    fun setNegativeListener(listener: DialogInterface.OnClickListener?): AlertDialogBuilder {
        setNegativeButton(android.R.string.cancel, listener)
        return this
    }
}
