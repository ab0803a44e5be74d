/*
 * Builds an Intent that opens PhoneRegistrationActivity. It carries the source's name under
 * PhoneRegistrationSource.EXTRA_KEY so the activity can read the source back.
 */
package phone.registration

import android.content.Context
import android.content.Intent
import app.authentication.PhoneRegistrationSource
import no.calvadex.mobile.activity.PhoneRegistrationActivity

object PhoneRegistrationIntents {
    fun createIntent(context: Context, source: PhoneRegistrationSource): Intent {
        return Intent(context, PhoneRegistrationActivity::class.java).apply {
            putExtra(PhoneRegistrationSource.EXTRA_KEY,source.name)
        }
    }
}
