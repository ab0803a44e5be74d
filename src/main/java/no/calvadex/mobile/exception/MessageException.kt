package no.calvadex.mobile.exception

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import app.error.MessageCode
import no.calvadex.mobile.restful.TraceId
import app.purchase.ParcelCreator
import views.ViewFinder

open class MessageException(
    open val messageCode: MessageCode,
    private val messageCause: Throwable?,
    private val messageTraceId: TraceId
) : MessageCodeException(messageCode.code, messageCause, messageTraceId) {
    /**
     * Resolves the code string to a MessageCode through the given context.
     */
    constructor(code: String, context: Context, e: Throwable?, traceId: TraceId) : this(ViewFinder.messageCodeFor(context, code), e, traceId)

    override val traceId: TraceId
        get() = messageTraceId

    /** The text of this error's message code (such as "DISTANCE_UNKNOWN"), as the launch screens compare it. */
    val id: String
        get() = messageCode.code

    /** The message code of this error, as the ticket workers read it. */
    val error: MessageCode
        get() = messageCode

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<MessageException> = ParcelCreator(9) as Parcelable.Creator<MessageException>
    }

    final override fun describeContents(): Int {
        return 0
    }

    /**
     * Order is message code, cause, trace id; ParcelCreator(9) must read it in the same order.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        messageCode.writeToParcel(out, flags)
        out.writeSerializable(messageCause)
        messageTraceId.writeToParcel(out, flags)
    }
}
