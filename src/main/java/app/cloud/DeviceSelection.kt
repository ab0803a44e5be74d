package app.cloud

import android.os.Parcel
import android.os.Parcelable

/**
 * A backed-up device offered for restoring from, with whether the server still holds valid tickets
 * for it.
 */
class DeviceSelection(val cloudDevice: CloudDevice, val validTickets: Boolean) : Parcelable {
    /** The backed-up device (the same as [cloudDevice]). */
    val device: CloudDevice
        get() = cloudDevice

    /** Whether valid tickets can be restored from the device; such devices are listed first. */
    @JvmField
    val active: Boolean = validTickets

    override fun describeContents(): Int = 0

    /** The device first, then the flag as 1 or 0; [CREATOR] reads them back in that order. */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        cloudDevice.writeToParcel(dest, flags)
        dest.writeInt(if (validTickets) 1 else 0)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<DeviceSelection> = object : Parcelable.Creator<DeviceSelection> {
            override fun createFromParcel(source: Parcel): DeviceSelection =
                DeviceSelection(CloudDevice.CREATOR.createFromParcel(source) as CloudDevice, source.readInt() == 1)

            override fun newArray(size: Int): Array<DeviceSelection?> = arrayOfNulls(size)
        }
    }
}
