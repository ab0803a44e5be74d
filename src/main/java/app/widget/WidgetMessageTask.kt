/*
 * Builds worker messages on demand. Index 0 yields a Message with what = 1 and the integer 3 under
 * TicketWorkerAction.ACTION_KEY in its bundle, and any other index yields a bare Message with what
 * = 2. The companion keeps one shared zero-argument instance for each.
 */
package app.widget

import android.os.Bundle
import android.os.Message
import kotlin.jvm.internal.Lambda

class WidgetMessageTask(arity: Int, @JvmField val index: Int) : Lambda<Any>(arity), () -> Any {
    override fun invoke(): Any {
        when (index) {
            0 -> {
                val message = Message.obtain()
                val bundle = Bundle()
                bundle.putInt(TicketWorkerAction.ACTION_KEY, 3)
                message.data = bundle
                message.what = 1
                return message
            }

            else -> {
                val message2: Message = Message.obtain()
                message2.what = 2
                return message2
            }
        }
    }

    companion object {
        @JvmField
        val ACTION_MESSAGE: WidgetMessageTask = WidgetMessageTask(0, 0)

        @JvmField
        val STATUS_MESSAGE: WidgetMessageTask = WidgetMessageTask(0, 1)
    }
}
