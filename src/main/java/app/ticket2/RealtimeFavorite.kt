package app.ticket2

import android.location.Location
import android.os.Parcelable
import app.model.parcel.RealtimeDeparture
import kotlinx.parcelize.Parcelize
import java.time.LocalDateTime

/**
 * A realtime departure favorite.
 */
@Parcelize
data class RealtimeFavorite @JvmOverloads constructor(
    /** Favorite stopID.  */
    val stopId: String,
    /** Stop name.  */
    val stopName: String,
    /** Line ID.  */
    @JvmField
    val lineId: String,
    /** Line name.  */
    val lineName: String,
    /** Destination.  */
    val destination: String,
    /** Line color.  */
    val color: String?,
    /** Line text color.  */
    val textColor: String?,
    /** Latitude */
    val latitude: String,
    /** Longitude */
    val longitude: String,
    @JvmField
    var situationSubscription: Boolean,
    var isFavorite: Boolean,
    /** Line departures.  */
    val departures: List<RealtimeDeparture> = ArrayList(),
    /** Update pending.  */
    @JvmField
    var loadingDepartures: Boolean = true
) : Parcelable {
    /**
     * Delegates with isFavorite fixed to true; departures and loadingDepartures keep their
     * defaults.
     */
    constructor(stopId: String, stopName: String, lineId: String, lineName: String, destination: String, color: String?,
                textColor: String?, latitude: String, longitude: String, situationSubscription: Boolean)
            : this(stopId, stopName, lineId, lineName, destination, color, textColor, latitude, longitude, situationSubscription, true)

    /** Whether situations on this line are followed: the row's toggle. */
    var isToggled: Boolean
        get() = situationSubscription
        set(value) {
            situationSubscription = value
        }

    /** Whether this line is stored among the favorites. */
    var isSaved: Boolean
        get() = isFavorite
        set(value) {
            isFavorite = value
        }

    /**
     * Latitude and longitude are stored as strings, so a non-numeric value throws
     * NumberFormatException here.
     */
    fun distanceTo(location: Location): Float {
        val pos = Location(stopId)
        pos.latitude = latitude.toDouble()
        pos.longitude = longitude.toDouble()
        return pos.distanceTo(location)
    }

    /**
     * The departures, for adding to while a realtime answer is read; the list is the ArrayList the
     * favorite was built with.
     */
    @Suppress("UNCHECKED_CAST")
    val realTimeDepartures: MutableList<RealtimeDeparture>
        get() = departures as MutableList<RealtimeDeparture>

    val nextDepartureTime: LocalDateTime?
        get() {
            // Only the first departure counts, so the list is taken to be in time order; an empty
            // list gives null.
            val next = departures.firstOrNull()
            // The realtime time wins over the expected time when both are present.
            return next?.realtimeDepartureTime ?: next?.expectedDepartureTime
        }

    /**
     * Identity is stop, line and destination only; display fields, flags and departures are
     * ignored, so a refreshed copy still matches the stored favorite.
     */
    override fun equals(other: Any?): Boolean {
        return (other is RealtimeFavorite
                && stopId == other.stopId
                && lineId == other.lineId
                && destination == other.destination)
    }

    override fun hashCode(): Int {
        return (stopId.hashCode() * 31 + lineId.hashCode()) * 31 + destination.hashCode()
    }
}
