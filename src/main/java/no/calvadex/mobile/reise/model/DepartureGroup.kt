/*
 * Groups the upcoming calls of one line at one quay with a front text and a color. The group can
 * be written to an Android parcel or turned into a DepartureGroupBundle. writeToParcel and
 * Creator.createFromParcel must keep the same field order: line, quay, a call count followed by
 * each call, frontText, then lineColor. The notice and situation checks look only at the first
 * estimated call.
 */
package no.calvadex.mobile.reise.model

import android.os.Parcel
import android.os.Parcelable
import com.google.android.gms.maps.model.LatLng
import no.calvadex.mobile.reise.graphql.type.TransportMode
import no.calvadex.mobile.reise.model.entur.EstimatedCall
import no.calvadex.mobile.reise.model.entur.Line
import no.calvadex.mobile.reise.model.entur.Quay
import kotlinx.parcelize.parcelableCreator

data class DepartureGroup(
    val line: Line,
    var quay: Quay,
    var estimatedCalls: List<EstimatedCall>,
    val frontText: String,
    val lineColor: Int
) : Parcelable {
    /**
     * This is declared outside the constructor, so equals, hashCode, copy and the parcel all leave
     * it out; a group rebuilt from a parcel has it null.
     */
    var lineFromStopLocation: LatLng? = null

    fun hasNotices(): Boolean {
        return !estimatedCalls.isEmpty() && estimatedCalls.first().assembleNotices().isNotEmpty()
    }

    fun hasSituations(): Boolean {
        return !estimatedCalls.isEmpty() && estimatedCalls.first().assembleSituations()
            .isNotEmpty()
    }

    /**
     * Hashes the same five constructor properties that the generated equals compares. quay and
     * estimatedCalls are var, so changing them while the group sits in a hash set or map changes
     * its hash.
     */
    override fun hashCode(): Int {
        var result = line.hashCode()
        result = 31 * result + quay.hashCode()
        result = 31 * result + estimatedCalls.hashCode()
        result = 31 * result + frontText.hashCode()
        result = 31 * result + lineColor.hashCode()
        return result
    }

    fun isRailOrMetro(): Boolean {
        return line.transportMode == TransportMode.rail || line.transportMode == TransportMode.metro
    }

    fun toDepartureGroupBundle(): DepartureGroupBundle {
        // The bundle gets a new Quay built from only these four values.
        val copiedQuay = Quay(
            id = quay.id,
            quayId = quay.quayId,
            transportMode = quay.transportMode,
            name = quay.name
        )

        return DepartureGroupBundle(
            quay = copiedQuay,
            lineId = line.id,
            frontText = frontText,
            publicCode = line.publicCode,
            pathwayDepartures = estimatedCalls.map { it.toPathwayDeparture(quay) }
                .distinctBy { it.preferredDepartureTime }
                .sortedBy { it.preferredDepartureTime },
            lineColor = lineColor
        )
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<DepartureGroup> = Creator()
    }

    class Creator : Parcelable.Creator<DepartureGroup> {
        override fun createFromParcel(parcel: Parcel): DepartureGroup {
            val line = parcelableCreator<Line>().createFromParcel(parcel)
            val quay = Quay.CREATOR.createFromParcel(parcel)
            // This count sizes the list and bounds the loop; a count of 0 gives an empty list.
            val size = parcel.readInt()
            val estimatedCalls = ArrayList<EstimatedCall>(size)
            for (i in 0 until size) {
                estimatedCalls.add(EstimatedCall.CREATOR.createFromParcel(parcel))
            }
            return DepartureGroup(
                line = line,
                quay = quay,
                estimatedCalls = estimatedCalls,
                frontText = parcel.readString()!!,
                lineColor = parcel.readInt()
            )
        }

        override fun newArray(size: Int): Array<DepartureGroup?> =
            arrayOfNulls(size)
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        line.writeToParcel(out, flags)
        quay.writeToParcel(out, flags)
        out.writeInt(estimatedCalls.size)
        for (call in estimatedCalls) {
            call.writeToParcel(out, flags)
        }
        out.writeString(frontText)
        out.writeInt(lineColor)
    }
}
