package no.calvadex.mobile.activity.fragment

import android.os.Parcel
import android.os.Parcelable

/**
 * What the city bike screen last learned of the location permission: given, refused, or refused
 * with "don't ask again" (then only the app's settings can give it). The screen keeps it in its
 * intent and saved state, as a Parcelable that travels by its name.
 */
enum class LocationPermissionState : Parcelable {
    GRANTED,
    DENIED,
    DENIED_DO_NOT_ASK_AGAIN;

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(name)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<LocationPermissionState> = object : Parcelable.Creator<LocationPermissionState> {
            override fun createFromParcel(source: Parcel): LocationPermissionState = valueOf(source.readString()!!)

            override fun newArray(size: Int): Array<LocationPermissionState?> = arrayOfNulls(size)
        }
    }
}
