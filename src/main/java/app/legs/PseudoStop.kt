package app.legs

import app.model.parcel.Leg2
import app.model.parcel.Line2
import app.model.parcel.StringList
import no.calvadex.mobile.reise.model.entur.TransportLeg

/**
 * A journey planner leg in the form a distance-price request sends it ([Leg2], see LegsPayload):
 * its mode and submode as the planner names them, its line (with the line's authority; none when
 * the line has no authority) and the tariff zones of the quays it leaves from and arrives at.
 */
val TransportLeg.pseudoStop: Leg2
    get() {
        val line = serviceJourney.line
        return Leg2(
            mode.rawValue,
            transportSubmode?.rawValue,
            line.authority?.let { Line2(line.id, it.id) },
            fromEstimatedCall.quay?.tariffZones?.let { zones -> StringList(zones.map { it.id }) },
            toEstimatedCall.quay?.tariffZones?.let { zones -> StringList(zones.map { it.id }) },
        )
    }
