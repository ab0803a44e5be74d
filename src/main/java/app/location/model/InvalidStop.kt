/*
 * Marks a picked location as invalid while still reporting the wrapped location's zone and
 * transport mode. It saves the wrapped location as JSON under one key, and as a parcel that case 3
 * of PickedLocationCreator reads back.
 */
package app.location.model

import android.os.Parcel
import android.os.Parcelable
import org.json.JSONObject

class InvalidStop(val invalidStop:AbstractPickedLocation) : AbstractPickedLocation() {

    init {
        if( invalidStop is InvalidStop ) throw IllegalArgumentException()
    }

    override fun toString() :String {
        return ""
    }

    override fun sameAs( other:AbstractPickedLocation ) :Boolean {
        // Any two invalid stops are equal, whatever they wrap.
        return other is InvalidStop
    }

    override fun toJson() :JSONObject {
        return JSONObject().put( "a9.a", invalidStop.toJson() )
    }

    override fun getZone() :ZoneItem? {
        return invalidStop.getZone()
    }

    override fun getTransportMode() :Int {
        return invalidStop.getTransportMode()
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel( out:Parcel, flags:Int ) {
        out.writeParcelable( invalidStop, flags )
    }

    companion object {
        @JvmField
        val CREATOR = PickedLocationCreator(3) as Parcelable.Creator<InvalidStop>
    }
}
