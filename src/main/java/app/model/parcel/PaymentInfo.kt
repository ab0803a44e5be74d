package app.model.parcel

import android.os.Parcel
import android.os.Parcelable
import app.purchase.ParcelCreator
import jsonutil.stringOrNull
import no.calvadex.mobile.restful.TraceId
import org.json.JSONObject

class PaymentInfo(
    val request: ServiceRequest,
    val paymentRef: String?,
    val urlPaymentSite: String?,
    val token: String?,
    var paymentCompleted: Boolean,
    val note: String?,
    val traceId: TraceId): Parcelable {
    /** The request answered, under the name the payment calls read it by. */
    val b: ServiceRequest
        get() = request

    /** The payment reference, under the name the payment calls read it by. */
    val e: String?
        get() = paymentRef

    /**
     * Builds from a server JSON reply: missing keys become null, payment starts as not completed
     * with no note, and the trace id is taken from the request.
     */
    constructor(request: ServiceRequest, json: JSONObject)
        : this(request,
        json.stringOrNull("paymentRef"),
        json.stringOrNull("urlPaymentSite"),
        json.stringOrNull("token"),
        false, null, request.traceId)

    /**
     * Order must match CREATOR: request, three strings, completed flag as 1/0, note, trace id.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        request.writeToParcel(out, flags)
        out.writeString(paymentRef)
        out.writeString(urlPaymentSite)
        out.writeString(token)
        out.writeInt(if (paymentCompleted) 1 else 0)
        out.writeString(note)
        traceId.writeToParcel(out, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        /**
         * Only an int of exactly 1 restores paymentCompleted as true; any other value reads as
         * false.
         */
        @JvmField val CREATOR = ParcelCreator { parcel -> PaymentInfo(ServiceRequest.CREATOR.createFromParcel(parcel),
            parcel.readString(), parcel.readString(), parcel.readString(), parcel.readInt() == 1, parcel.readString(),
            TraceId.CREATOR.createFromParcel(parcel)) }
    }
}

/**
 * The payment info of a server answer whose content may be missing: an answer without content is
 * an error, as [app.ticket.request2.RequestContext.json] treats it.
 */
fun PaymentInfo(request: ServiceRequest, json: JSONObject?): PaymentInfo =
    PaymentInfo(request, json ?: throw IllegalStateException("Answer without content"))
