package app.location.model

import android.os.Parcelable
import app.model.parcel.JsonConvertible

abstract class AbstractPickedLocation : JsonConvertible, Parcelable {

    abstract fun getZone():ZoneItem?

    /** Same as [getZone]. */
    fun zoneItem(): ZoneItem? = getZone()

    abstract fun getTransportMode():Int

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

    companion object {
        const val UNSPECIFIED = 0
    }
}
