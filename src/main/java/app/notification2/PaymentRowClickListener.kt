/*
 * Handles taps on three rows of the notification settings screen, chosen by type. Types 0 and 1
 * open a password-change activity with request code 6 or 7, but if the stored
 * "passwordPref.blocked" flag is set they show the blocked dialog instead. Any other type works a
 * switch that only acts when BiometricSupport reports support. Nothing happens when the fragment
 * has no context.
 */
package app.notification2

import android.content.Intent
import android.view.View
import app.context.AppHelpers
import app.context.BiometricSupport
import app.context.JourneyDescriptions
import no.calvadex.mobile.activity.ChangeFareLimitPasswordActivity
import no.calvadex.mobile.activity.ChangePasswordActivity

internal class PaymentRowClickListener(
    private val fragment: NotificationSettingsFragment,
    private val type: Int,
) : View.OnClickListener {
    override fun onClick(view: View) {
        when (type) {
            0 -> {
                fragment.fragment.context?.let { context ->
                    val isBlocked = context.getSharedPreferences(context.packageName + "_preferences", 0).getBoolean("passwordPref.blocked", false)
                    if (isBlocked) {
                        fragment.provider.showBlockedDialog()
                    } else {
                        fragment.startActivityForResult(Intent(context, ChangePasswordActivity::class.java), 6)
                    }
                }
            }

            1 -> {
                fragment.fragment.context?.let { context ->
                    val isBlocked = context.getSharedPreferences(context.packageName + "_preferences", 0).getBoolean("passwordPref.blocked", false)
                    if (isBlocked) {
                        fragment.provider.showBlockedDialog()
                    } else {
                        fragment.startActivityForResult(Intent(context, ChangeFareLimitPasswordActivity::class.java), 7)
                    }
                }
            }

            else -> {
                fragment.fragment.context?.let { context ->
                    if (BiometricSupport.isSupported(context)) {
                        if (JourneyDescriptions.isEnabled(context)) {
                            // Turning the setting off happens here at once: the setting, the
                            // switch on the password button and the "BA.ac" preference are all set
                            // to false.
                            JourneyDescriptions.setEnabled(context, false)
                            fragment.getPasswordButton()?.setSwitch(false)
                            val sharedPreferences =
                                context.getSharedPreferences(context.packageName + "_preferences", 0)
                            AppHelpers.putBoolean2(sharedPreferences, "BA.ac", false)
                        } else {
                            // Turning the setting on goes through the password dialog instead.
                            fragment.showPasswordDialog()
                        }
                    }
                }
            }
        }
    }
}
