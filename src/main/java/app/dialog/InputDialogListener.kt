package app.dialog

import app.model.parcel.TrimmedText

/**
 * Told the text the traveller entered in an input dialog (for example an e-mail address), once
 * it is confirmed.
 */
interface InputDialogListener {
    fun onInputEntered(text: TrimmedText)
}
