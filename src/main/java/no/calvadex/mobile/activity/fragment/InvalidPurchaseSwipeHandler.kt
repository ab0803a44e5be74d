/*
 * Logs a warning with the swiped ticket's style, casting the first argument to TicketDetails and
 * ignoring the second.
 */
package no.calvadex.mobile.activity.fragment

import kotlin.jvm.internal.Lambda
import app.ui2.AppLog
import app.ticket2.TicketDetails

object InvalidPurchaseSwipeHandler : Lambda<Any?>(2), Function2<Any, Any?, Any?> {
  override fun invoke(obj: Any, i: Any?): Any? {
    val ticket: TicketDetails = obj as TicketDetails
    AppLog.logWarn(ListInvalidPurchasesFragment.TAG, "Invalid purchase swiped: " + ticket.getStyle())
    return Unit
  }
}
