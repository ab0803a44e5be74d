package purchase

/** A request to pay with (or add) a payment method, as the new-payment sheet starts it. */
typealias PaymentRequest = app.model.parcel.ServiceRequest
