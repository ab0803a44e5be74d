package message

import android.os.Parcel
import android.os.Parcelable
import app.model.parcel.ParcelCreator
import app.model.parcel.TextAndMessage

/**
 * A [title] together with an optional [message] text pair. Read back through CREATOR 13.
 */
class TitledMessage(val title: String, val message: TextAndMessage?) : Parcelable {

    override fun describeContents(): Int = 0

    /** The title first, then the nested text pair, which may be null. */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(title)
        out.writeParcelable(message, flags)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TitledMessage> = ParcelCreator(13) as Parcelable.Creator<TitledMessage>
    }
}
