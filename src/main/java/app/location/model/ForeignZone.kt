package app.location.model

import android.os.Parcel
import android.os.Parcelable
import org.json.JSONObject

class ForeignZone(
    val source:AbstractPickedLocation?,
    val corrected:AbstractPickedLocation
) : AbstractPickedLocation() {


    /**
     * Nesting is blocked so that unwrap needs only one step to reach a location that is not
     * foreign.
     */
    init {
        if( source is ForeignZone ) throw IllegalArgumentException( "Invalid recursion" )
    }


    override fun toString() :String {
        return "ForeignZone[$source::$corrected]"
    }

    /**
     * Delegates to each field's equals, so nested locations compare through their own sameAs.
     */
    override fun sameAs( other:AbstractPickedLocation ) :Boolean {
        return other is ForeignZone && other.source == this.source && other.corrected == this.corrected
    }

    override fun toJson() :JSONObject {
        return JSONObject().apply {
            if( source != null ) put( "source", source.toJson() )
            put( "corrected", corrected.toJson() )
        }
    }

    /**
     * Zone and transport mode always come from the corrected location, never from the source.
     */
    override fun getZone() :ZoneItem? {
        return corrected.getZone()
    }

    override fun getTransportMode() :Int {
        return corrected.getTransportMode()
    }

    override fun describeContents() :Int {
        return 0
    }

    /**
     * Both values are written with their class name, so a null source round-trips as null.
     */
    override fun writeToParcel( out:Parcel, flags:Int ) {
        out.writeParcelable( source, flags )
        out.writeParcelable( corrected, flags )
    }

    companion object {
        @JvmField
        val CREATOR = PickedLocationCreator(2) as Parcelable.Creator<ForeignZone>

        /**
         * The location a price search settles on, given the one the traveller picked ([picked])
         * and the one the server resolved the route to ([resolved]): the picked one while both lie
         * in the same zone, else a foreign zone that keeps the picked one as its source and takes
         * its zone from the resolved one.
         */
        @JvmStatic
        fun merge( picked:AbstractPickedLocation?, resolved:AbstractPickedLocation ) :AbstractPickedLocation {
            if( picked != null && picked.getZone()?.zone?.zoneId == resolved.getZone()?.zone?.zoneId ) return picked
            // A foreign zone never wraps another one: its source is the location first picked.
            val source = if( picked is ForeignZone ) picked.source else picked
            return ForeignZone( source, resolved )
        }
    }
}
