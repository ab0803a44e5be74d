/*
 * Opens a settings screen for an ErrorStateHandler's activity on click. Action 0 opens internet
 * settings, and any other value opens the app's Play Store page. The host fragment must be
 * attached, or the !! throws.
 */
package app.ui3

import android.view.View
import app.context.ContextExtensions

class SettingsClickListener(
    private val owner: ErrorStateHandler,
    private val action: Int,
) : View.OnClickListener {
    override fun onClick(view: View) {
        when (action) {
            0 -> {
                ContextExtensions.openInternetSettings(owner.hostFragment.activity!!)
            }
            else -> {
                ContextExtensions.openOwnPlayStore(owner.hostFragment.activity!!)
            }
        }
    }
}
