package message

import android.os.Message
import app.profile.IdentifiedItem
import no.calvadex.mobile.restful.TraceId

/**
 * The outcome of a ticket background task, kept under its [id] until the screen named by [target]
 * collects it: the [message] that screen handles, and the [traceId] of the request it answers.
 */
class TicketWorkerMessage(
    @JvmField val target: String,
    @JvmField val message: Message,
    @JvmField val traceId: TraceId
) : IdentifiedItem() {

    /** Whether the target screen has already acted on the message; a new message has not. */
    @JvmField
    var handled: Boolean = false

    constructor(target: String, traceId: TraceId, message: Message, handled: Boolean) :
        this(target, message, traceId) {
        this.handled = handled
    }
}
