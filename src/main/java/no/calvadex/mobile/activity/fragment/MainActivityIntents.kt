/*
 * Builds an explicit Intent that starts MainActivity from whatever Context the caller supplies.
 */
package no.calvadex.mobile.activity.fragment

import android.content.Context
import android.content.Intent
import no.calvadex.mobile.activity.MainActivity

object MainActivityIntents {
    @JvmStatic
    fun createIntent(context: Context): Intent {
        return Intent(context, MainActivity::class.java)
    }
}
