/*
 * Declares the fields every kind of trip leg exposes. Because the class is sealed, a when over its
 * subclasses can be exhaustive. Expected times are nullable, since a leg may have no realtime
 * estimate.
 */
package no.calvadex.mobile.reise.model.entur

import android.os.Parcelable

import com.google.android.gms.maps.model.LatLng

import java.time.ZonedDateTime

import no.calvadex.mobile.reise.graphql.type.Mode

sealed class Leg : Parcelable {
    abstract val aimedStartTime: ZonedDateTime
    abstract val expectedStartTime: ZonedDateTime?
    abstract val aimedEndTime: ZonedDateTime
    abstract val expectedEndTime: ZonedDateTime?
    abstract val mode: Mode
    abstract val realtime: Boolean
    abstract val distance: Double
    abstract val points: List<LatLng>
    abstract val situations: List<Situation>
}
