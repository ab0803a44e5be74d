package no.calvadex.mobile.restful

import android.os.Parcel
import android.os.Parcelable
import app.model.parcel.ParcelCreator
import util.StringUtils

/**
 * Wraps a trace id string so it can travel through parcels; writeToParcel writes only the string.
 */
data class TraceId(val value: String) : Parcelable {

    /** A fresh trace id, "kkdroid-" and a random UUID, as the app makes them everywhere. */
    constructor() : this(StringUtils.build(StringBuilder("kkdroid-")))

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(value)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        // Shared creator; the argument selects the type it creates.
        @JvmField
        val CREATOR: Parcelable.Creator<TraceId> = ParcelCreator(11) as Parcelable.Creator<TraceId>

        /** Reads a trace id written by writeToParcel; null when the string written was null. */
        @JvmStatic
        fun readCreate(parcel: Parcel): TraceId? = parcel.readString()?.let { TraceId(it) }
    }
}
