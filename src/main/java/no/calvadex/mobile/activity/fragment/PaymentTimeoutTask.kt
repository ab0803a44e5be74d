/*
 * Runs one payment-page step picked by kind: 0 loads the page, 1 hides the offline views and the
 * progress bar, and 2 waits a minute and, if the page still has not loaded, posts kind 3 to the UI
 * thread, which shows a PAYMENT_TIMEOUT error.
 */
package no.calvadex.mobile.activity.fragment

import android.view.View
import no.calvadex.mobile.exception.MessageException

class PaymentTimeoutTask(
    private val fragment: PaymentInputFragment,
    private val kind: Int
) : Runnable {

    override fun run() {
        when (kind) {
            0 -> PaymentInputFragment.loadPaymentPage(fragment)
            1 -> fragment.activity?.run {
                fragment.offlinePageController.hideAll()
                fragment.binding.paymentProgress.visibility = View.GONE
            }
            2 -> {
                try {
                    // Blocks the running thread for 60 000 ms; an interrupt ends the wait and
                    // skips the page-loaded check.
                    Thread.sleep(60 * 1000)
                    fragment.activity?.takeIf { !fragment.pageLoaded }?.runOnUiThread(
                        PaymentTimeoutTask(fragment, 3)
                    )
                } catch (ignored: InterruptedException) {
                }
            }
            else -> fragment.activity?.run {
                fragment.offlinePageController.hideAll()
                val e = MessageException("PAYMENT_TIMEOUT", this, null, fragment.traceId)
                fragment.offlinePageController.showError(e, 4037, null)
            }
        }
    }
}
