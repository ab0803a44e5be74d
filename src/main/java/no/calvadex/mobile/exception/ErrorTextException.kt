/*
 * Carries ready-made dialog text instead of a cause. When the text is null,
 * AppException.buildDialogModel falls back to the message looked up for an empty string.
 */
package no.calvadex.mobile.exception

import android.os.Parcel
import android.os.Parcelable
import no.calvadex.mobile.restful.TraceId
import app.model.parcel.TextAndMessage
import app.purchase.ParcelCreator
import util.StringUtils

// Used to provide custom error message. Doesn't contain cause for getting on report.
class ErrorTextException @JvmOverloads constructor(
    val text: TextAndMessage? = null,
    val silent: Boolean = true
) : AppException(
    traceId = TraceId(StringUtils.build(StringBuilder("kkdroid-"))),
    reported = !silent
) {
    /**
     * Giving a title and message makes it non-silent, so it is passed up as already reported and
     * AppException's init skips logging it.
     */
    constructor(title: String, message: String) : this(TextAndMessage(title, message), false)

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<ErrorTextException> = ParcelCreator(7) as Parcelable.Creator<ErrorTextException>
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeParcelable(text, flags)
        out.writeInt(if (silent) 1 else 0)
    }
}
