/*
 * An auto-detected location built from detected coordinates, an optional stop and an optional
 * secondary zone. It saves itself as JSON, which the JSONObject constructor reads back, and as a
 * parcel, which case 0 of PickedLocationCreator reads back. Both formats leave out a missing stop
 * or zone.
 */
package app.location.model

import android.os.Parcel
import android.os.Parcelable
import app.model.parcel.AutoDetectedUserCoordinates
import org.json.JSONObject

class AutoDetectedStopZone(
    private val userCoordinates:AutoDetectedUserCoordinates,
    val stop:StopItem?,
    private val zone: ZoneItem?
) : AutoDetectedLocation() {

    /**
     * getJSONObject throws a JSONException when "aduc" is absent, while "si" and "zi" are optional
     * and give null.
     */
    @Suppress("unused")
    constructor( v:JSONObject ) : this(
        AutoDetectedUserCoordinates( v.getJSONObject("aduc") ),
        v.optJSONObject("si")?.let(::StopItem),
        v.optJSONObject("zi")?.let(::ZoneItem),
    )

    override fun toString() :String {
        return getZone()?.zone?.zoneName ?: ""
    }

    /**
     * Matches only another detected stop zone whose zone id equals the one reached through this
     * stop, with null matching null, and whose coordinates are equal; the secondary zone takes no
     * part.
     */
    override fun sameAs( other:AbstractPickedLocation ) :Boolean {
        return other is AutoDetectedStopZone
            && this.stop?.zone?.zoneId == other.getZone()?.zone?.zoneId
            && this.userCoordinates == other.userCoordinates
    }

    override fun toJson() :JSONObject {
        return JSONObject().apply {
            put( "aduc", userCoordinates.toJson())
            if( stop != null ) put( "si", stop.toJson() )
            if( zone != null ) put( "zi", zone.toJson() )
        }
    }

    /** The detected stop, under the name the account code uses. */
    val stopLocation :StopItem? get() = stop

    override fun getZone() :ZoneItem? {
        // With no stop the main zone is null, even when a secondary zone is set.
        return stop?.getZone()
    }

    override fun getSecondaryZone() :ZoneItem? {
        return zone
    }

    override fun getCoordinates() :AutoDetectedUserCoordinates {
        return userCoordinates
    }

    override fun getTransportMode() :Int {
        return stop?.getTransportMode() ?: 102
    }

    override fun describeContents() :Int {
        return 0
    }

    override fun writeToParcel(out:Parcel, flags:Int ) {
        userCoordinates.writeToParcel(out,flags)
        if( stop == null ) out.writeInt(0) else {
            out.writeInt(1)
            stop.writeToParcel(out,flags)
        }
        if( zone == null ) out.writeInt(0) else {
            out.writeInt(1)
            zone.writeToParcel(out,flags)
        }
    }

    companion object {
        @JvmField
        val CREATOR = PickedLocationCreator(0) as Parcelable.Creator<AutoDetectedStopZone>
    }
}
