package app.pickup2

import android.os.Parcel
import android.os.Parcelable

/**
 * State of a pickup code as the server and the push messages report it; UNKNOWN stands for a
 * status text that matches none of the others.
 */
enum class PickupCodeStatus : Parcelable {
    CREATED,
    ACTIVATED,
    CANCELLED,
    EXPIRED,
    DELIVERED,
    UNKNOWN;

    override fun describeContents(): Int = 0

    // Written by name, the form that the parcel readers turn back with valueOf.
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(name)
    }

    companion object {
        @JvmStatic
        fun parse(value: String): PickupCodeStatus = entries.firstOrNull { it.name == value } ?: UNKNOWN

        @JvmField
        val CREATOR: Parcelable.Creator<PickupCodeStatus> = object : Parcelable.Creator<PickupCodeStatus> {
            override fun createFromParcel(source: Parcel): PickupCodeStatus = valueOf(source.readString()!!)

            override fun newArray(size: Int): Array<PickupCodeStatus?> = arrayOfNulls(size)
        }
    }
}
