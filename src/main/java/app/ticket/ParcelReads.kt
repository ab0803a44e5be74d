package app.ticket

import android.os.Parcel
import android.os.Parcelable

/**
 * Reads a [T] that was written in place with its own writeToParcel (no class name before it), by
 * the CREATOR of [T]; throws when [T] has no CREATOR or the parcel holds no such value.
 */
inline fun <reified T : Parcelable> Parcel.readParcelableOrThrow(): T {
    @Suppress("UNCHECKED_CAST")
    val creator = T::class.java.getField("CREATOR").get(null) as Parcelable.Creator<T>
    return creator.createFromParcel(this) ?: throw IllegalStateException("No ${T::class.java.name} in parcel")
}
