package app.payment

import no.calvadex.mobile.activity.fragment.PickNewPaymentFragment
import no.calvadex.mobile.activity.fragment.PickPaymentFragment

// The payment screens' views as the payment-method loads (DataLoadCallback) ask for them: each
// screen keeps its binding as a property, which Kotlin does not call as a getter function.

/** The new-payment screen's views. */
internal fun PickNewPaymentFragment.getBinding() = binding

/** The pick-payment screen's views. */
internal fun PickPaymentFragment.getBinding() = binding
