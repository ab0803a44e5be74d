/*
 * Holds one line's upcoming departures from a single quay toward one destination text. It turns
 * them into tab data for display and into an analytics bundle. It travels between Android
 * components as a Parcelable. writeToParcel and CREATOR.createFromParcel must handle the fields in
 * exactly the same order: the quay first, then the departure list as a count followed by each
 * element.
 */
package no.calvadex.mobile.reise.model

import android.content.Context
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import app.context.isNotAfterZoned
import app.ui2.DateUtils
import departures.DepartureTab
import no.calvadex.mobile.reise.R
import no.calvadex.mobile.reise.model.entur.Quay
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter
import java.time.temporal.ChronoUnit
import kotlinx.parcelize.parcelableCreator

class DepartureGroupBundle(
    val quay: Quay,
    val lineId: String,
    val frontText: String,
    val publicCode: String,
    var pathwayDepartures: List<PathwayDeparture>,
    val lineColor: Int,
) : Parcelable {
    /**
     * Builds a new Bundle on each call. The public code goes under the line-number key and the
     * quay name under the origin-stop key.
     */
    fun getAnalyticsInfoForFavorite(): Bundle =
        Bundle().apply {
            putString("LineNumber", publicCode)
            putString("lineDestination", frontText)
            putString("fromStop", quay.name)
        }

    /**
     * Produces one tab per departure in list order, so an empty list gives no tabs.
     */
    fun getDeparturesTabsData(context: Context): List<DepartureTab> =
        pathwayDepartures.map { pathwayDeparture ->

            // Relative minutes for departures within about a quarter hour, clock time beyond that
            val departureText = run {
                // Read once per departure, so each label is measured from its own instant. The 45,
                // 105 and 165 second cut-offs round to the nearest minute: 100 seconds ahead shows
                // as 1 min. Between 165 and 885 seconds, `until` truncates, so 10 min 40 s shows
                // as 10.
                val now = ZonedDateTime.now()
                if (pathwayDeparture.preferredDepartureTime.isNotAfterZoned(now.plusSeconds(45))) {
                    context.getString(R.string.brief_now)
                } else if (pathwayDeparture.preferredDepartureTime.isNotAfterZoned(now.plusSeconds(105))) {
                    "1 ${context.getString(R.string.brief_min)}"
                } else if (pathwayDeparture.preferredDepartureTime.isNotAfterZoned(now.plusSeconds(165))) {
                    "2 ${context.getString(R.string.brief_min)}"
                } else if (pathwayDeparture.preferredDepartureTime.isNotAfterZoned(
                        now.plusSeconds(885),
                    )
                ) {
                    "${
                        now
                            .until(pathwayDeparture.preferredDepartureTime, ChronoUnit.MINUTES)
                    } ${context.getString(R.string.brief_min)}"
                } else {
                    // Past 885 seconds, the departure's own zoned time is formatted with the
                    // pattern that DateUtils.buildDatePattern builds.
                    pathwayDeparture.preferredDepartureTime.format(
                        DateTimeFormatter.ofPattern(
                            DateUtils.buildDatePattern(
                                context,
                                false,
                                false,
                                true,
                            ),
                        ),
                    )
                }
            }

            DepartureTab(
                departureTime = departureText,
                quayPublicCode = pathwayDeparture.quayPublicCode,
                capacity = pathwayDeparture.capacity,
                capacityQuality = pathwayDeparture.capacityQuality,
            )
        }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        // The quay is written first because createFromParcel reads it first. The list size comes
        // before the elements so the reader knows how many to read back.
        quay.writeToParcel(out, flags)
        out.apply {
            writeString(lineId)
            writeString(frontText)
            writeString(publicCode)
            writeInt(pathwayDepartures.size)
            pathwayDepartures.forEach { it.writeToParcel(this, flags) }
            writeInt(lineColor)
        }
    }

    companion object CREATOR : Parcelable.Creator<DepartureGroupBundle> {
        override fun createFromParcel(parcel: Parcel): DepartureGroupBundle {
            // Reads in write order. A null at any of the three string slots makes the non-null
            // assertion throw.
            return DepartureGroupBundle(
                quay = Quay.createFromParcel(parcel),
                lineId = parcel.readString()!!,
                frontText = parcel.readString()!!,
                publicCode = parcel.readString()!!,
                pathwayDepartures = List(parcel.readInt()) {
                    parcelableCreator<PathwayDeparture>().createFromParcel(parcel)
                },
                lineColor = parcel.readInt(),
            )
        }

        override fun newArray(size: Int): Array<DepartureGroupBundle?> {
            return arrayOfNulls(size)
        }
    }
}
