package no.calvadex.mobile.activity.fragment

import android.content.Context
import android.content.Intent
import no.calvadex.mobile.activity.ViewTicketActivity
import app.ticket2.TicketWrapper

object ViewTicketIntents {
    /**
     * The ticket travels as a bundle; the exception extra is added only when one is given.
     */
    fun createIntent(context: Context, wrapper: TicketWrapper, didAutoRedirect: Boolean = false, serviceException: Exception? = null): Intent = Intent(context, ViewTicketActivity::class.java).apply {
        putExtra("g9.C", wrapper.toBundle())
        putExtra("did", didAutoRedirect)
        serviceException?.let {
            putExtra("serviceException", serviceException)
        }
    }

    /**
     * The intent for a ticket just bought, carrying [receiptException] when only its receipt
     * failed (the same extra as the other form's serviceException).
     */
    fun createIntent(context: Context, wrapper: TicketWrapper, receiptException: Exception?): Intent =
        createIntent(context, wrapper, false, receiptException)
}
