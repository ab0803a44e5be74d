package app.payment

/** The saved payment cards' sort order (mode 19: the oldest saved first), as the pick screen names it. */
typealias PaymentComparator = MultiKeyComparator
