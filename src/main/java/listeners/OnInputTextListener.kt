package listeners

import app.model.parcel.PaymentReference

/**
 * Receives what was typed into the rename dialog of a saved payment card: the card it was opened
 * for and the new name (the card's note).
 */
fun interface OnInputTextListener {
    fun onInputText(payment: PaymentReference, text: String)
}
