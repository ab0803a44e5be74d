package extensions

import app.context.KeyboardUtils
import app.status.TicketStatus
import app.ticket2.TicketWrapper

/** The ticket's status now, as [KeyboardUtils.currentStatus] gives it, in the receiver form its callers use. */
fun TicketWrapper.getStatus(): TicketStatus = KeyboardUtils.currentStatus(this)
