/*
 * Builds the intent that opens SettingsActivity, adding the element to scroll to under "ase" only
 * when that string is non-empty.
 */
package no.calvadex.mobile.activity.fragment

import android.content.Context
import android.content.Intent
import no.calvadex.mobile.activity.SettingsActivity

object SettingsIntents {
    @JvmStatic
    fun createIntent(context: Context, scrollToElement: String): Intent {
        val intent = Intent(context, SettingsActivity::class.java)
        if (scrollToElement.isNotEmpty()) intent.putExtra("ase", scrollToElement)
        return intent
    }
}
