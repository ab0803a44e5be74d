/*
 * Holds a trace id, a fetch reason, a ticket and a daily-update reason, and round-trips them
 * through a Bundle. toBundle writes each under a fixed key, and the Bundle constructor reads each
 * back through the companion helpers.
 */
package app.ticket.request

import android.os.Bundle
import app.model.parcel.Bundleable
import app.ticket.FetchReason
import app.ticket2.TicketWrapper
import no.calvadex.mobile.restful.TraceId
import dailyupdate.DailyUpdateReason

class UpdateTicketRequest(
    val traceId: TraceId,
    val fetchTicketReason: FetchReason,
    val ticket: TicketWrapper,
    val onUpdateAction: DailyUpdateReason
) : Bundleable {

    /**
     * A missing trace id or reason throws IllegalStateException, and a missing ticket bundle
     * throws IllegalArgumentException.
     */
    constructor(bundle: Bundle) : this(
        traceIdFrom(bundle),
        fetchTicketReasonFrom(bundle),
        ticketFrom(bundle),
        onUpdateActionFrom(bundle)
    )

    // interface Bundleable

    override fun toBundle() = Bundle().apply {
        putString("t", traceId.value)
        // The reason is stored by enum name and read back with valueOf, so an unknown name throws
        // IllegalArgumentException.
        putString("r", fetchTicketReason.name)
        putBundle("g9.C", ticket.toBundle())
        // The update action is stored by ordinal, so reordering DailyUpdateReason changes what a
        // saved bundle restores. A missing key reads as 0, the first value.
        putInt(DailyUpdateReason.ORDINAL_KEY, onUpdateAction.ordinal)
    }

    companion object {

        const val CURRENT_VERSION = 0

        private fun traceIdFrom(bundle: Bundle): TraceId {
            val value = bundle.getString("t")
                ?: throw IllegalStateException("UpdateTicketRequest uten traceId")
            return TraceId(value)
        }

        private fun fetchTicketReasonFrom(bundle: Bundle): FetchReason {
            val value = bundle.getString("r")
                    ?: throw IllegalStateException("UpdateTicketRequest uten fetchTicketReason")
            return FetchReason.valueOf(value)
        }

        private fun ticketFrom(bundle: Bundle): TicketWrapper {
            val b = bundle.getBundle("g9.C") ?: throw IllegalArgumentException()
            return TicketWrapper(b)
        }

        private fun onUpdateActionFrom(bundle: Bundle) =
            DailyUpdateReason.values()[bundle.getInt(DailyUpdateReason.ORDINAL_KEY)]

    }

}
