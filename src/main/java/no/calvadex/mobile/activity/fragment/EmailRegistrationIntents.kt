/*
 * Builds the explicit Intent that opens EmailRegistrationActivity, carrying the caller's
 * failSilently flag as the "fsd" boolean extra.
 */
package no.calvadex.mobile.activity.fragment

import android.content.Context
import android.content.Intent
import no.calvadex.mobile.activity.EmailRegistrationActivity

object EmailRegistrationIntents {
    @JvmStatic
    public fun createIntent(context: Context, failSilently: Boolean): Intent {
        val intent = Intent(context, EmailRegistrationActivity::class.java)
        intent.putExtra("fsd", failSilently)
        return intent
    }
}
