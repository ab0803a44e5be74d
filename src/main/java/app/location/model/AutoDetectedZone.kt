/*
 * An auto-detected location made of detected coordinates and an optional zone, which serves as
 * both its main and its secondary zone. It writes itself as JSON and as a parcel that case 1 of
 * PickedLocationCreator reads back.
 */
package app.location.model

import android.os.Parcel
import android.os.Parcelable
import app.model.parcel.AutoDetectedUserCoordinates
import org.json.JSONObject

class AutoDetectedZone(
    private val userCoordinates:AutoDetectedUserCoordinates,
    private val zone:ZoneItem?
) : AutoDetectedLocation() {

    override fun toString() :String {
        val s:String = zone?.zone?.zoneName ?: ""
        return buildString { append( "AutoDetectedZone[").append(s).append(']') }
    }

    /**
     * Matches another detected zone with the same zone id, both null counting as equal, and equal
     * coordinates.
     */
    override fun sameAs( other:AbstractPickedLocation ) :Boolean {
        return other is AutoDetectedZone
            && this.zone?.zone?.zoneId == other.zone?.zone?.zoneId
            && this.userCoordinates == other.userCoordinates
    }

    override fun toJson() :JSONObject {
        return JSONObject().also {
            it.put("aduc", userCoordinates.toJson())
            if( zone != null ) it.put("zi", zone.toJson() )
        }
    }

    override fun getZone() :ZoneItem? {
        return zone
    }

    override fun getSecondaryZone() :ZoneItem? {
        return zone
    }

    override fun getCoordinates() :AutoDetectedUserCoordinates {
        return userCoordinates
    }

    override fun getTransportMode() :Int {
        // The owner id of the zone stands as the transport mode, and 102 is used when the zone
        // item or its zone is null.
        return zone?.zone?.ownerId ?: 102
    }

    override fun describeContents() :Int {
        return 0
    }

    override fun writeToParcel( out:Parcel,flags:Int ) {
        userCoordinates.writeToParcel( out, flags )
        // An int flag of 1 or 0 tells the reader whether a zone follows.
        if( zone == null ) out.writeInt(0) else {
            out.writeInt(1)
            zone.writeToParcel( out, flags )
        }
    }

    companion object {
        @JvmField
        val CREATOR = PickedLocationCreator(1) as Parcelable.Creator<AutoDetectedZone>
    }
}
