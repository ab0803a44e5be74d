package no.calvadex.mobile.activity

import android.content.Context
import android.content.Intent
import app.authentication.PhoneRegistrationSource
import phone.registration.PhoneRegistrationIntents

/**
 * The way into account registration from the pickup code screen's prompt: the phone registration
 * screen, told that the pickup code view sent the user there.
 */
object EntryActivity {
    @JvmStatic
    fun getEntrypointIntent(context: Context): Intent =
        PhoneRegistrationIntents.createIntent(context, PhoneRegistrationSource.PICKUP_CODE_VIEW)
}
