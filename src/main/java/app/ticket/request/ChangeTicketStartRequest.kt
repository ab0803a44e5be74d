/*
 * Holds a trace id, a ticket and a send delay, and round-trips them through a Bundle. toBundle
 * writes them under fixed keys, and the Bundle constructor reads the same keys back.
 */
package app.ticket.request

import android.os.Bundle
import app.model.parcel.Bundleable
import app.ticket2.TicketWrapper
import no.calvadex.mobile.restful.TraceId

class ChangeTicketStartRequest(
    val traceId: TraceId,
    val ticket: TicketWrapper,
    val sendDelay: Long
) : Bundleable {

    /**
     * A missing trace id throws IllegalStateException and a missing ticket bundle throws
     * IllegalArgumentException, but a missing send delay just reads as 0.
     */
    constructor(bundle: Bundle) : this(
        traceIdFrom(bundle),
        ticketFrom(bundle),
        bundle.getLong("sd")
    )

    // interface Bundleable

    override fun toBundle() = Bundle().apply {
        putString("t", traceId.value)
        putBundle("g9.C", ticket.toBundle())
        putLong("sd", sendDelay)
    }

    companion object {

        private fun traceIdFrom(bundle: Bundle): TraceId {
            val value = bundle.getString("t")
                    ?: throw IllegalStateException("ChangeTicketStartRequest uten traceId")
            return TraceId(value)
        }

        private fun ticketFrom(bundle: Bundle): TicketWrapper {
            val b = bundle.getBundle("g9.C") ?: throw IllegalArgumentException()
            return TicketWrapper(b)
        }

    }

}
