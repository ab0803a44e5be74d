/*
 * Wraps an error found on the client side as a MessageException whose trace id is built from the
 * "kkdroid-" prefix. It keeps the message code, the method or request path, and the cause in its
 * own fields, which the overrides below return. Through AppException.isRetryable, every
 * ClientException counts as retryable.
 */
package no.calvadex.mobile.exception

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import app.error.MessageCode
import app.network.BaseRequest
import no.calvadex.mobile.restful.TraceId
import app.purchase.ParcelCreator
import util.StringUtils
import views.ViewFinder

class ClientException(
    val clientMessageCode: MessageCode,
    val clientMethod: String,
    val clientCause: Throwable?
) : MessageException(
    clientMessageCode,
    clientCause,
    TraceId(StringUtils.build(StringBuilder("kkdroid-")))
) {
    /**
     * Takes the request's path as the method name and resolves the code with the request's
     * context.
     */
    constructor(code: String, request: BaseRequest, e: Exception?) : this(ViewFinder.messageCodeFor(request.context, code), request.path, e)
    constructor(code: String, context: Context, clientMethod: String, e: Exception?) : this(ViewFinder.messageCodeFor(context, code), clientMethod, e)

    override val wrappedCause: Throwable?
        get() = clientCause

    override val messageCode: MessageCode
        get() = clientMessageCode

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<ClientException> = ParcelCreator(6) as Parcelable.Creator<ClientException>
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        clientMessageCode.writeToParcel(out, flags)
        out.writeString(clientMethod)
        out.writeSerializable(clientCause)
    }
}
