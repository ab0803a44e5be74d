package app.payment

/** The payment options' sort orders (mode 0: the oldest saved first), as the pick sheets name them. */
typealias PaymentOptionComparator = MultiKeyComparator
