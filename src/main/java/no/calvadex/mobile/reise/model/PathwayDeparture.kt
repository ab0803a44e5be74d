/*
 * Carries one departure of a service journey at a quay, with both the preferred and the aimed time
 * plus optional capacity data. @Parcelize supplies the Parcelable code that DepartureGroupBundle
 * calls for each element.
 */
package no.calvadex.mobile.reise.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import java.time.LocalDate
import java.time.ZonedDateTime

@Parcelize
data class PathwayDeparture(
    val realtime: Boolean,
    val preferredDepartureTime: ZonedDateTime,
    val quayPublicCode: String,
    val quayId: String,
    val serviceJourneyId: String,
    val departureDate: LocalDate,
    val aimedDepartureTime: ZonedDateTime,
    val capacity: Capacity? = null,
    val capacityQuality: CapacityQuality? = null,
) : Parcelable
