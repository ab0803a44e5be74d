package app.dialog

import android.os.Parcel
import android.os.Parcelable
import android.text.TextUtils
import app.model.parcel.TextAndMessage
import app.purchase.ParcelCreator

/**
 * Button captions are carried alongside the title and message; a null negBtn means no negative
 * label.
 */
class DialogText(
    @JvmField val title: CharSequence,
    @JvmField val message: CharSequence,
    @JvmField val posBtn: CharSequence,
    @JvmField val negBtn: CharSequence?
) : TextAndMessage(title, message) {

    constructor(base: TextAndMessage, posBtn: String, negBtn: CharSequence?) : this(base.getTitle(), base.getMessage(), posBtn, negBtn)

    /**
     * An error dialog: [title] over the message of [body], with [confirm] as the positive button;
     * a null [confirm] leaves the dialog without one (an empty caption).
     */
    constructor(body: TextAndMessage?, title: CharSequence, confirm: CharSequence?) :
        this(title, body?.getMessage() ?: "", confirm ?: "", null)

    /** A prompt's text: [title] over [message], with no button captions of its own. */
    constructor(title: CharSequence, message: CharSequence) : this(title, message, "", null)

    /**
     * Returns this class's own fields so the parcel and equality use the same values.
     */
    override fun getMessage(): CharSequence = message

    // Names some callers read the title, message and positive button under.
    val title2: CharSequence get() = title
    val message2: CharSequence get() = message
    val positiveText: CharSequence get() = posBtn
    val negativeText: CharSequence? get() = negBtn
    /** The message, as an input field shows it under an error. */
    val errorMessage: CharSequence get() = message

    /** The same text with [closeText] as the positive (closing) button. */
    fun copy(closeText: CharSequence = posBtn): DialogText = DialogText(title, message, closeText, negBtn)

    override fun getTitle(): CharSequence = title

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is DialogText) return false
        if (title != other.title) return false
        if (message != other.message) return false
        if (posBtn != other.posBtn) return false
        if (negBtn != other.negBtn) return false
        return true
    }

    override fun hashCode(): Int {
        var result = title.hashCode()
        result = 31 * result + message.hashCode()
        result = 31 * result + posBtn.hashCode()
        // A null negBtn hashes as 0, matching the null-safe comparison in equals.
        result = 31 * result + (negBtn?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String = "DialogText(title=" + title + ", message=" + message + ", posBtn=" + posBtn + ", negBtn=" + negBtn + ")"

    /**
     * The field order here must match the order in which the CREATOR reads them back, or the
     * fields will be swapped.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        TextUtils.writeToParcel(title, dest, flags)
        TextUtils.writeToParcel(message, dest, flags)
        TextUtils.writeToParcel(posBtn, dest, flags)
        TextUtils.writeToParcel(negBtn, dest, flags)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<DialogText> = ParcelCreator(4) as Parcelable.Creator<DialogText>

        @JvmStatic
        fun withPositive(dialogText: DialogText, posBtn: String): DialogText {
            return DialogText(dialogText.title, dialogText.message, posBtn, null)
        }
    }
}
