package util

import android.content.Context
import android.widget.Toast
import app.ui2.AppLog
import no.calvadex.mobile.R

// The purchase password's state as the preferences keep it: the server blocks a password after
// too many wrong tries ("passwordPref.blocked", with its own title and message).

/** Whether the saved purchase password still works: false once the server has blocked it. */
fun Context.checkPassword(): Boolean =
    !getAppPreferences().getBoolean("passwordPref.blocked", false)

/**
 * Warns the traveller that the saved password no longer works: a toast with the server's
 * message for the block, else the bundled one. The purchase flow goes on after the warning.
 */
fun Context.warnedPasswordLost() {
    val message = getAppPreferences().getString("passwordPref.blockedMessage", null)
        ?: getString(R.string.pw_blocked_message)
    AppLog.logInfo("PasswordChecks", "Purchase password blocked, traveller warned", true)
    Toast.makeText(this, message, Toast.LENGTH_LONG).show()
}
