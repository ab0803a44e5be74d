package app.ticket.request

import android.os.Bundle
import app.model.parcel.Bundleable
import no.calvadex.mobile.restful.TraceId

class TicketQueryRequest(
    val traceId: TraceId,
    val offsetInterval: Long,
    val zoneFilter: String?,
    val pickupKind: Int,
    val zoneCount: Int,
    val startTime: Long,
    val zoneValue: String?,
    val zoneTitle: String?,
    val validatedAtZone: Boolean?
) : Bundleable {

    // interface Bundleable

    override fun toBundle() = Bundle().also {
        it.putString("t", traceId.value)
        it.putLong("oi", offsetInterval)
        // putString stores null as well, so "zf" is always present.
        it.putString("zf", zoneFilter)
        it.putInt("pk", pickupKind)
        it.putInt("noz", zoneCount)
        it.putLong("st", startTime)
        // Optional fields are left out when null, so readers must treat a missing key as null.
        if (zoneValue != null) it.putString("zv", zoneValue)
        if (zoneTitle != null) it.putString("zt", zoneTitle)
        // Only a true value is stored, so a missing "vaz" covers both false and null.
        if (validatedAtZone == true) it.putBoolean("vaz", true)
    }

    // companion object

    companion object {
        const val CURRENT_VERSION = 0

        /**
         * The request under the names the change-zones screen gives its parts, in the same order:
         * the ticket's start and validity, its id, the zones from, via and to, their number and
         * whether the ticket is valid in all zones.
         */
        operator fun invoke(
            trace: TraceId,
            timestampMillis: Long,
            fromZoneId: String?,
            ticketId: Int,
            numberOfZones: Int,
            validForMillis: Long,
            toZoneId: String?,
            destinationZoneId: String?,
            allZones: Boolean?,
        ) = TicketQueryRequest(
            trace, timestampMillis, fromZoneId, ticketId, numberOfZones, validForMillis, toZoneId,
            destinationZoneId, allZones,
        )
    }

}
