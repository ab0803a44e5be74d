package model

import app.model.parcel.TrimmedText

/**
 * How a ticket's receipt is to be sent: to [email], and whether it is sent without asking
 * ([autoSend]).
 */
data class ReceiptOptions(
    val email: TrimmedText,
    val autoSend: Boolean = false,
)
