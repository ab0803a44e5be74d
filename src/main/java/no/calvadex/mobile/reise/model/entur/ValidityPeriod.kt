/*
 * Carries a start time and an optional end time, and writes both to a Parcel as Serializable
 * values that Creator reads back in the same order.
 */
package no.calvadex.mobile.reise.model.entur

import android.os.Parcel
import android.os.Parcelable
import java.time.ZonedDateTime

data class ValidityPeriod(
        val startTime: ZonedDateTime,
        val endTime: ZonedDateTime?) : Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeSerializable(startTime)
        // writeSerializable accepts null, and the matching readSerializable returns it, so a
        // missing end time survives the round trip.
        dest.writeSerializable(endTime)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ValidityPeriod> = Creator()
    }

    class Creator : Parcelable.Creator<ValidityPeriod> {
        override fun createFromParcel(parcel: Parcel) = ValidityPeriod(
                parcel.readSerializable() as ZonedDateTime,
                parcel.readSerializable() as ZonedDateTime?)

        override fun newArray(size: Int): Array<ValidityPeriod?> = arrayOfNulls(size)
    }
}
