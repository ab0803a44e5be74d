package widget

import app.widget.WidgetMessageTask

/**
 * The messages the ticket worker sends when a task succeeds: a cancelled ticket is reported with
 * action code 3. A purchase's task gives its own message (the ticket, or the payment the order
 * asks for); the bare status message stands only where it gives none.
 */
object MessageBuilders {
    @JvmField
    val confirmPurchase: () -> Any = WidgetMessageTask.STATUS_MESSAGE

    @JvmField
    val cancelTicket: () -> Any = WidgetMessageTask.ACTION_MESSAGE
}
