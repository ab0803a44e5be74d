package notifications

import android.os.Parcel
import android.os.Parcelable

/**
 * What an alarm for the sticky ticket notification asks its receiver to do, carried in the
 * alarm's intent: [UPDATE] rebuilds the notification and the ticket widget when a ticket changes
 * state.
 */
enum class TicketNotification : Parcelable {
    UPDATE;

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(name)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TicketNotification> = object : Parcelable.Creator<TicketNotification> {
            override fun createFromParcel(source: Parcel): TicketNotification = valueOf(source.readString()!!)

            override fun newArray(size: Int): Array<TicketNotification?> = arrayOfNulls(size)
        }
    }
}
