package payment

import android.content.Context
import app.model.parcel.ServiceRequest

/**
 * The return of a request to pay with a selectable method: such a method needs no payment page,
 * so the result is the saved option the request carries ([ServiceRequest.extras]). Run by the
 * launcher with the screen's context, which it does not need.
 */
class PaymentReturnLoader(private val request: ServiceRequest) : suspend (Context) -> Any {
    override suspend fun invoke(context: Context): Any =
        request.extras ?: throw IllegalStateException("No payment option for ${request.method.type.name}")
}
