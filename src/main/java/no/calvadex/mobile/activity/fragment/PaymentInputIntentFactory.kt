/*
 * Builds the explicit intent that opens PaymentInputActivity, carrying the trace ID's value, the
 * payment URL under the "confirmationUrl" key, the agreement flag and an optional return package
 * as extras.
 */
package no.calvadex.mobile.activity.fragment

import android.content.Context
import android.content.Intent
import android.os.Parcelable
import no.calvadex.mobile.activity.PaymentInputActivity
import no.calvadex.mobile.restful.TraceId

object PaymentInputIntentFactory {
    fun newPaymentInputIntent(
        context: Context?,
        traceId: TraceId,
        paymentUrl: String,
        createAgreement: Boolean,
        returnPackage: Parcelable?
    ): Intent {
        return Intent(
            context,
            PaymentInputActivity::class.java
        ).apply {
            putExtra(
                "traceId",
                traceId.value
            )
            putExtra(
                "confirmationUrl",
                paymentUrl
            )
            putExtra(
                "createAgreement",
                createAgreement
            )
            // A null return package is still stored under its key.
            putExtra(
                "returnPackage",
                returnPackage
            )
        }
    }
}
