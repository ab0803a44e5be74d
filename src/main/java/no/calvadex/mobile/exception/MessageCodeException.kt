/*
 * Base for errors identified by a string code. It hands AppException reported = true and instead
 * logs itself once in its own init, and it reports the code as its message when no other message
 * exists.
 */
package no.calvadex.mobile.exception

import android.os.Parcel
import android.os.Parcelable
import app.ui2.AppLog
import no.calvadex.mobile.restful.TraceId
import app.purchase.ParcelCreator
import strings.StringExtensions

open class MessageCodeException(
    val code: String,
    val codeCause: Throwable?,
    val codeTraceId: TraceId
) : AppException(codeCause, codeTraceId, true) {
    override val traceId: TraceId
        get() = codeTraceId

    /** The code, under the name the error handlers compare it by. */
    val errorCode: String
        get() = code

    /**
     * With no cause the inherited message is null, so code "X" yields "X"; with a cause, the
     * cause's text is returned instead.
     */
    final override fun getLocalizedMessage(): String? {
        val superMessage = super.getLocalizedMessage()
        return if (superMessage == null || StringExtensions.isBlankText(superMessage)) code else super.getLocalizedMessage()
    }

    init {
        AppLog.logException(this, codeTraceId, false)
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<MessageCodeException> = ParcelCreator(8) as Parcelable.Creator<MessageCodeException>
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(code)
        out.writeSerializable(codeCause)
        codeTraceId.writeToParcel(out, flags)
    }
}
