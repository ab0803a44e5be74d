/*
 * Holds backed-up devices keyed by instance name and converts them to and from a versioned JSON
 * form and a Parcel. In JSON, the devices are a string list, and each entry is a JSON object
 * string with the names, the MD5 id and an optional ISO expiration date. An expiration of 0 stands
 * for "none" in both directions.
 */
package app.cloud

import android.os.Parcel
import android.os.Parcelable
import app.ui2.DateUtils
import app.context.ContextUtils
import app.location.model.PickedLocationCreator
import org.json.JSONObject

data class CloudDeviceList(@JvmField val cloudDevices: HashMap<String, CloudDevice>) : Parcelable {
    constructor() : this(HashMap())

    /** The devices by instance name (the same map as [cloudDevices]). */
    val devices: HashMap<String, CloudDevice>
        get() = cloudDevices

    constructor(json: JSONObject) : this(
        cloudDevices = json.let { localJsonObject ->
            val devices: HashMap<String, CloudDevice> = HashMap()
            // The version is read but not kept; getInt still throws if it is missing or not a
            // number.
            localJsonObject.getInt("version")
            val jsonArray = localJsonObject.getJSONArray("devices")
            ContextUtils.toStringList(jsonArray).forEach { entry ->
                val it = JSONObject(entry)
                val deviceName = it.getString("deviceName")
                val instanceName = it.getString("instanceName")
                val instanceIdMD5 = it.getString("instanceIdMD5")
                // A missing date becomes 0.
                val expiration = ContextUtils.optStringOrNull(it, "latestTicketExpirationDate")
                // Keying by instance name means a later entry with the same instance name replaces
                // an earlier one.
                devices[instanceName] = CloudDevice(
                    latestTicketExpirationMs = if (expiration != null) DateUtils.parseIsoMillis(expiration) else 0L,
                    deviceName = deviceName,
                    instanceName = instanceName,
                    instanceIdMD5 = instanceIdMD5,
                )
            }
            devices
        }
    )

    fun toJson(): String {
        return JSONObject().apply {
            put("version", 1)
            val list = cloudDevices.values.mapTo(ArrayList(cloudDevices.size), { device ->
                JSONObject().apply {
                    put("deviceName", device.deviceName)
                    put("instanceName", device.instanceName)
                    put("instanceIdMD5", device.instanceIdMD5)
                    // Zero is left out, so it reads back as missing and the JSON constructor turns
                    // it into 0 again.
                    if (device.latestTicketExpirationMs != 0L) {
                        this.put("latestTicketExpirationDate", DateUtils.formatIso(device.latestTicketExpirationMs))
                    }
                }.toString()
            })

            ContextUtils.putStringList(this, "devices", list)
        }.toString()
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // The count goes first so a reader knows how many key/device pairs follow; each device
        // then writes its three strings and its long.
        dest.writeInt(cloudDevices.size)
        cloudDevices.forEach { (key, value) ->
            dest.writeString(key)
            value.writeToParcel(dest, flags)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CloudDeviceList> = PickedLocationCreator(29) as Parcelable.Creator<CloudDeviceList>
    }
}
