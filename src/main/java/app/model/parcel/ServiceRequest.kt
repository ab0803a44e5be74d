package app.model.parcel

import android.os.Parcel
import android.os.Parcelable
import app.purchase.ParcelCreator
import no.calvadex.mobile.restful.TraceId
import payment2.PaymentMethod

class ServiceRequest(
    val method: PaymentMethod,
    val body: Authentication? = null,
    val extras: PaymentReference? = null,
    val traceId: TraceId) : Parcelable {

    /** The method to pay with, under the name the payment calls read it by. */
    val b: PaymentMethod
        get() = method

    /** The authentication, under the name the payment calls read it by. */
    val e: Authentication?
        get() = body

    /** The saved reference being replaced, under the name the payment calls read it by. */
    val f: PaymentReference?
        get() = extras

    /**
     * A request with the password given ([authentication] as the body) for the first available
     * method; without one there is nothing to pay with.
     */
    constructor(authentication: Authentication, fragmentTraceId: TraceId, paymentOption: PaymentMethod?) :
        this(paymentOption ?: throw IllegalStateException("No available payment method"), body = authentication, traceId = fragmentTraceId)

    /** A request for a saved payment option ([payment] as the extras), with no body. */
    constructor(method: PaymentMethod, payment: PaymentReference?, traceId: TraceId) :
        this(method, extras = payment, traceId = traceId)
    /**
     * method goes through writeParcelable, which records its class name, unlike body and extras,
     * which use a 0/1 presence flag and their own CREATOR; the read side must mirror each style.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeParcelable(method, flags)
        if (body == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            body.writeToParcel(out, flags)
        }
        if (extras == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            extras.writeToParcel(out, flags)
        }
        traceId.writeToParcel(out, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        /**
         * The class loader of PaymentMethod is passed so the parcelled class can be resolved; a
         * null result is asserted away and throws.
         */
        @JvmField val CREATOR = ParcelCreator { parcel -> ServiceRequest(parcel.readParcelable<PaymentMethod>(PaymentMethod::class.java.classLoader)!!,
            if (parcel.readInt() == 0) null else Authentication.CREATOR.createFromParcel(parcel),
            if (parcel.readInt() == 0) null else PaymentReference.CREATOR.createFromParcel(parcel), TraceId.CREATOR.createFromParcel(parcel)) }
    }
}
