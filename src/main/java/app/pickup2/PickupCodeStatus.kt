package app.pickup2

import android.os.Parcel
import android.os.Parcelable
import no.calvadex.mobile.R
import pickup.BannerStyle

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

    /** The status's name for the code's card. */
    val label: Int
        get() = when (this) {
            CREATED -> R.string.pickup_code_status_created
            ACTIVATED -> R.string.pickup_code_status_activated
            CANCELLED -> R.string.pickup_code_status_cancelled
            EXPIRED -> R.string.pickup_code_status_expired
            DELIVERED -> R.string.pickup_code_status_delivered
            UNKNOWN -> R.string.pickup_code_status_unknown
        }

    /** The colour of the status's banner ([BannerStyle]). */
    val color: Int
        get() = BannerStyle.fromStatus(this).colorRes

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
