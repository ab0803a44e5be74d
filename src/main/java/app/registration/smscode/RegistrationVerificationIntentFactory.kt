/*
 * Builds the Intent that opens the SMS verification activity, carrying the consent data and the
 * registration source's name as extras.
 */
package app.registration.smscode

import android.content.Context
import android.content.Intent
import app.consent.DataAndConsents
import app.authentication.PhoneRegistrationSource
import no.calvadex.mobile.activity.RegistrationEnterSmsVerificationCodeActivity

object RegistrationVerificationIntentFactory {
    @JvmStatic
    fun createIntent(
        context: Context,
        dataAndConsent: DataAndConsents,
        sourceActivity: PhoneRegistrationSource,
    ): Intent =
        Intent(
            context,
            RegistrationEnterSmsVerificationCodeActivity::class.java,
        ).apply {
            putExtra("DataAndConsents", dataAndConsent)
            // The source is stored by name, so registrationSource can turn it back with valueOf;
            // dataAndConsents reads the other extra under the same "DataAndConsents" key.
            putExtra(PhoneRegistrationSource.KEY, sourceActivity.name)
        }
}
