package parcel

import android.os.Parcel
import android.os.Parcelable
import app.location.model.AbstractPickedLocation
import no.calvadex.mobile.activity.fragment.DepartureFilter
import no.calvadex.mobile.activity.fragment.FilterType

/**
 * A shared creator whose [type] picks the class it reads, as the other numbered creators do; each
 * branch reads the fields in the order that class's writeToParcel writes them.
 */
class CreatorDispatcher<T>(private val type: Int) : Parcelable.Creator<T> {

    @Suppress("UNCHECKED_CAST", "DEPRECATION")
    override fun createFromParcel(source: Parcel): T = when (type) {
        // The filter's name, then its location.
        29 -> DepartureFilter(
            FilterType.valueOf(source.readString()!!),
            source.readParcelable(AbstractPickedLocation::class.java.classLoader),
        )
        else -> throw IllegalArgumentException("No parcelled class under $type")
    } as T

    @Suppress("UNCHECKED_CAST")
    override fun newArray(size: Int): Array<T> = when (type) {
        29 -> arrayOfNulls<DepartureFilter>(size)
        else -> throw IllegalArgumentException("No parcelled class under $type")
    } as Array<T>
}
