package h4

import android.content.Context
import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog
import com.google.android.material.dialog.MaterialAlertDialogBuilder

/**
 * Material's alert dialog builder ([MaterialAlertDialogBuilder]) in compiled form: [f] is its
 * parameter block (title and message), [l] and [n] set the negative and positive buttons and [d]
 * builds the dialog.
 */
class b_2(context: Context) : MaterialAlertDialogBuilder(context) {
    @JvmField
    val f: Any = i.d_2(this)

    fun l(text: CharSequence, listener: DialogInterface.OnClickListener?): b_2 {
        setNegativeButton(text, listener)
        return this
    }

    fun n(text: CharSequence, listener: DialogInterface.OnClickListener?): b_2 {
        setPositiveButton(text, listener)
        return this
    }

    fun d(): AlertDialog = create()
}
