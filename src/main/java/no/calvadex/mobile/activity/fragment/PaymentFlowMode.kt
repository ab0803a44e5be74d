package no.calvadex.mobile.activity.fragment

/**
 * Why the payment method picker is open: to save a payment agreement, or to hand the picked
 * payment method back to the screen that opened it. It travels by name in an intent
 * ([EXTRA_MODE]) and by ordinal in fragment arguments ([MODE_KEY]).
 */
enum class PaymentFlowMode {
    SAVE_AGREEMENT,
    RETURN_PAYMENT_METHOD;

    companion object {
        /** Intent extra holding the mode's name. */
        const val EXTRA_MODE = "payment_flow_mode"

        /** Argument key holding the mode's ordinal. */
        const val MODE_KEY = "payment_flow_mode_ordinal"
    }
}
