package Q8

/** The biometric token that stands in for the password. */
typealias i_2 = app.model.parcel.BiometricToken
