package Q8

/** The server's answer to a payment request: its reference, payment site and token. */
typealias y_2 = app.model.parcel.PaymentInfo
