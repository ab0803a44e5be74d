package Q8

/** A payment request: the method to pay with, the authentication and the saved reference. */
typealias z_2 = app.model.parcel.ServiceRequest
