/*
 * A one-argument function for the restore-summary screen whose action is chosen by constructor
 * argument order. (fragment, context) gives mode 0, which opens phone registration with source
 * RESTORE_SUMMARY. (context, fragment) gives mode 1, which stores a do-not-show-again flag and
 * hides the header panel. The argument passed to invoke is ignored, and Unit is returned either
 * way.
 */
package no.calvadex.mobile.activity.fragment

import android.content.Context
import android.view.View
import app.context.AppHelpers
import kotlin.jvm.internal.Lambda
import app.authentication.PhoneRegistrationSource
import phone.registration.PhoneRegistrationIntents

class RestoreSummaryPanelAction : Lambda<Any>, Function1<Any, Any> {
    val mode: Int
    val context: Context
    val fragment: RestoreSummaryFragment

    constructor(
            context: Context,
            fragment: RestoreSummaryFragment,
    ) : super(1) {
        // Same parameter types as the other constructor in swapped order. Only the order selects
        // the mode.
        mode = 1
        this.context = context
        this.fragment = fragment
    }

    constructor(
            fragment: RestoreSummaryFragment,
            context: Context,
    ) : super(1) {
        mode = 0
        this.fragment = fragment
        this.context = context
    }

    override fun invoke(p0: Any): Any {
        when (mode) {
            0 -> {
                val intent =
                        PhoneRegistrationIntents.createIntent(
                                this.context,
                                PhoneRegistrationSource.RESTORE_SUMMARY
                        )
                fragment.startActivity(intent)
                return Unit
            }
            else -> {
                // Writes RegistrationPref.DoNotShowAgain = true to the "<package>_preferences"
                // file, opened with mode 0 (Context.MODE_PRIVATE), so the dismissal persists.
                AppHelpers.putBoolean(
                        this.context.getSharedPreferences(
                                context.packageName + "_preferences",
                                0
                        ),
                        "RegistrationPref.DoNotShowAgain",
                        true
                )
                // Hiding the panel here applies the dismissal on the current screen without
                // waiting for the preference to be read again.
                fragment.binding.restoreHeaderPanel.visibility = View.GONE
                return Unit
            }
        }
    }
}
