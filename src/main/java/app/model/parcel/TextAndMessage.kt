package app.model.parcel

import android.os.Parcel
import android.os.Parcelable
import android.text.TextUtils
import java.io.Serializable

open class TextAndMessage(private val title: CharSequence, private val message: CharSequence) : Parcelable, Serializable {

    /**
     * Open so subclasses can supply different text. toString uses these getters, not the fields.
     */
    open fun getTitle(): CharSequence {
        return title
    }

    open fun getMessage(): CharSequence {
        return message
    }

    final override fun describeContents(): Int {
        return 0
    }

    /**
     * TextUtils keeps spans on the CharSequence fields. Title must be written before message.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        TextUtils.writeToParcel(title, dest, flags)
        TextUtils.writeToParcel(message, dest, flags)
    }

    override fun toString(): String {
        return "TextAndMessage{" +
                "mTitle=" + getTitle() +
                ", message=" + getMessage() +
                '}'
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TextAndMessage> = ParcelCreator(3) as Parcelable.Creator<TextAndMessage>
    }
}

/** The title of [TextAndMessage] as a property, for callers outside the class (its field is private). */
val TextAndMessage.title: CharSequence get() = getTitle()

/** The message of [TextAndMessage] as a property, for callers outside the class (its field is private). */
val TextAndMessage.message: CharSequence get() = getMessage()
