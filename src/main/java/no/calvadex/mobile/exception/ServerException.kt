package no.calvadex.mobile.exception

import android.os.Parcel
import android.os.Parcelable
import app.error.MessageCode
import no.calvadex.mobile.restful.TraceId
import app.purchase.ParcelCreator

class ServerException(
    val serverMessageCode: MessageCode,
    val clientMethod: String,
    private val serverTraceId: TraceId,
    private val serverCause: Throwable?
) : MessageException(serverMessageCode, serverCause, serverTraceId) {
    override val wrappedCause: Throwable?
        get() = serverCause

    override val traceId: TraceId
        get() = serverTraceId

    override val messageCode: MessageCode
        get() = serverMessageCode

    /** The server's message code, under the name the password dialogs read it by. */
    val serverError: MessageCode
        get() = serverMessageCode

    /** The server's message code, under the name the fragments' error handlers read. */
    val messageCode3: MessageCode
        get() = serverMessageCode

    /** The server's error answer (its message code), under the name the purchase screen reads. */
    val errorResponse: MessageCode
        get() = serverMessageCode

    /** The server's message as a screen shows it inline: the title and message of its dialog. */
    fun toDisplayMessage(context: android.content.Context): DisplayMessage =
        buildDialogModel(context).let { DisplayMessage(it.title2, it.message2) }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<ServerException> = ParcelCreator(10) as Parcelable.Creator<ServerException>
    }

    /**
     * Unlike MessageException, trace id is written before the cause; ParcelCreator(10) must follow
     * this order.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        serverMessageCode.writeToParcel(out, flags)
        out.writeString(clientMethod)
        serverTraceId.writeToParcel(out, flags)
        out.writeSerializable(serverCause)
    }
}
