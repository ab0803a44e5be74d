package payment

/** The pick-payment screen's name for the saved-payment-options load ([paymenttasks.LoadPaymentMethodsTask]). */
typealias PaymentDataLoader = paymenttasks.LoadPaymentMethodsTask
