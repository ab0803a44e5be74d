package app.ticket.request

import android.os.Parcel
import android.os.Parcelable

/**
 * Reads a Parcelable written with writeParcelable, loaded with the class loader of [T]; a null
 * written in its place fails here, as the callers need the value.
 */
@Suppress("DEPRECATION")
inline fun <reified T : Parcelable> Parcel.readParcelableExt(): T =
    readParcelable<T>(T::class.java.classLoader)!!
