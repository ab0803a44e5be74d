package widget

import app.widget.WidgetMessageTask

/**
 * The messages the ticket worker sends when a task succeeds: a cancelled ticket is reported with
 * action code 3, a purchase with the bare status message.
 */
object MessageBuilders {
    @JvmField
    val confirmPurchase: () -> Any = WidgetMessageTask.STATUS_MESSAGE

    @JvmField
    val cancelTicket: () -> Any = WidgetMessageTask.ACTION_MESSAGE
}
