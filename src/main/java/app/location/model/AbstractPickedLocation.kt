package app.location.model

import android.os.Parcelable
import app.model.parcel.JsonConvertible
import org.json.JSONObject

abstract class AbstractPickedLocation : JsonConvertible, Parcelable {

    abstract fun getZone():ZoneItem?

    abstract fun getTransportMode():Int

    /** The zone this location lies in, under the name the account code uses; same as [getZone]. */
    fun zoneLocation() :ZoneItem? = getZone()

    /** Same as [getZone]; the stop and zone items give their own. */
    open val zoneItem :ZoneItem? get() = getZone()

    abstract fun sameAs( other:AbstractPickedLocation ) :Boolean

    /**
     * Final so every subclass compares through sameAs. Objects of different runtime classes are
     * never equal, even if sameAs would accept them.
     */
    final override fun equals( other:Any? ) :Boolean {
        if( this === other ) return true
        if( javaClass != other?.javaClass ) return false
        // The other object's sameAs is called with this, so sameAs should be symmetric for equals
        // to stay consistent.
        return (other as AbstractPickedLocation).sameAs(this)
    }

    /**
     * Returns the source behind a ForeignZone, or the ForeignZone itself when it has no source.
     * Any other location is returned as is.
     */
    fun unwrap() :AbstractPickedLocation {
        return if( this is ForeignZone ) this.source ?: this else this
    }

    /**
     * The JSON a saved route card tab keeps this location in: its own [toJson], which
     * `parsing.loadLocation` tells apart by its keys and reads back.
     */
    fun saveLocation(): JSONObject = toJson()

    companion object {
        const val UNSPECIFIED = 0
    }
}

/**
 * The zone of a location of any kind ([AbstractPickedLocation.getZone]) in property form; the stop
 * and zone items' own `zone` (their [app.ticket2.Zone]) goes before it where the type is known.
 */
val AbstractPickedLocation.zone: ZoneItem?
    get() = getZone()

/** The transport mode of a location of any kind ([AbstractPickedLocation.getTransportMode]) in property form. */
val AbstractPickedLocation.transportMode: Int
    get() = getTransportMode()
