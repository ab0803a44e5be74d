package app.dialog

import app.model.parcel.TrimmedText

/** Receives the address the user confirmed in an EmailInputDialogFragment. */
fun interface OnEmailInputListener {
    fun onEmailInput(email: TrimmedText)
}
