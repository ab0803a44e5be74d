package app.cloud

import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import app.location.model.PickedLocationCreator
import app.model.parcel.Bundleable

data class CloudDevice(
    @JvmField
    val latestTicketExpirationMs: Long,
    @JvmField
    val deviceName: String,
    @JvmField
    val instanceName: String,
    @JvmField
    val instanceIdMD5: String
) : Parcelable, Bundleable {

    /** The backed-up device's id, the hash of its instance id (see [instanceIdMD5]). */
    val id: String
        get() = instanceIdMD5

    /** Reads the fields in the order writeToParcel writes them: the strings, then the long. */
    constructor(parcel: Parcel) : this(parcel.readString()!!, parcel.readString()!!, parcel.readString()!!, parcel)

    private constructor(deviceName: String, instanceName: String, instanceIdMD5: String, parcel: Parcel) :
        this(parcel.readLong(), deviceName, instanceName, instanceIdMD5)

    override fun describeContents(): Int {
        return 0
    }

    // Hash and string form list the device fields before the expiration time.
    override fun hashCode(): Int {
        // Any change to this order changes hash values for equal devices, so it must stay in step
        // with equals over all four fields.
        var result = deviceName.hashCode()
        result = result * 31 + instanceName.hashCode()
        result = result * 31 + instanceIdMD5.hashCode()
        return result * 31 + latestTicketExpirationMs.hashCode()
    }

    override fun toString(): String {
        return "CloudDevice(deviceName=" + deviceName + ", instanceName=" + instanceName + ", instanceIdMD5=" +
            instanceIdMD5 + ", latestTicketExpirationMs=" + latestTicketExpirationMs + ")"
    }

    /**
     * Fields are written in the order name, instance, id hash, expiration; the creator must read
     * them back in this same order.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(deviceName)
        dest.writeString(instanceName)
        dest.writeString(instanceIdMD5)
        dest.writeLong(latestTicketExpirationMs)
    }

    /** The four fields under their own names. */
    override fun toBundle(): Bundle = Bundle().apply {
        putLong("latestTicketExpirationMs", latestTicketExpirationMs)
        putString("deviceName", deviceName)
        putString("instanceName", instanceName)
        putString("instanceIdMD5", instanceIdMD5)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CloudDevice> = PickedLocationCreator(28) as Parcelable.Creator<CloudDevice>
    }
}
