package app.error

import android.os.Parcel
import android.os.Parcelable
import app.model.parcel.TextAndMessage
import app.purchase.ParcelCreator

/**
 * A message code from the server or the app (such as "PICKUP_CODE_EXPIRED"), with the title and
 * message shown to the traveller for it. [kildeKode] is the code as its source gave it.
 */
class MessageCode(
    val code: String,
    val text: TextAndMessage,
    val kildeKode: String = code
) : Parcelable {

    /** The title and message shown for this code. */
    val titleAndMessage: TextAndMessage
        get() = text

    /** The message shown for this code. */
    val message: CharSequence
        get() = text.getMessage()

    /** The same title and message, under the name the password screens read. */
    val textAndMessage: TextAndMessage
        get() = text

    /**
     * The code's title and message as plain texts, as the purchase screen keeps them for a
     * blocked password; null when the code carries no text.
     */
    val dialogText: PlainTexts?
        get() {
            val title = text.getTitle().toString()
            val message = text.getMessage().toString()
            return if (title.isBlank() && message.isBlank()) null else PlainTexts(title, message)
        }

    /** A title and message as plain texts. */
    class PlainTexts(val title: String, val message: String)

    override fun describeContents(): Int = 0

    /** Code, source code, then the text; CREATOR reads them back in this order. */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(code)
        dest.writeString(kildeKode)
        text.writeToParcel(dest, flags)
    }

    override fun toString(): String = code

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MessageCode> = ParcelCreator { parcel ->
            val code = parcel.readString()!!
            val kildeKode = parcel.readString()!!
            MessageCode(code, TextAndMessage.CREATOR.createFromParcel(parcel), kildeKode)
        }
    }
}
