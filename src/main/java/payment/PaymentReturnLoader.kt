package payment

import android.content.Context
import app.model.parcel.PaymentReference
import app.model.parcel.ServiceRequest

/**
 * The return of a request to pay with a selectable method (one that allows a new payment
 * reference): no payment page opens now. A request for a saved option gives that option back
 * ([ServiceRequest.extras]); a new one is the method with no reference yet (an empty one, which
 * the order sends as none), whose payment the order then asks for. Run by the launcher with the
 * screen's context, which it does not need.
 */
class PaymentReturnLoader(private val request: ServiceRequest) : suspend (Context) -> Any {
    override suspend fun invoke(context: Context): Any =
        request.extras ?: PaymentReference(request.method, "", null, "", "", System.currentTimeMillis(), null)
}
