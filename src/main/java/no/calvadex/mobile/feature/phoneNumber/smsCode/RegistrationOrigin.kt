/*
 * Maps where the phone registration was started from to the activity class it returns to, built
 * fresh as a RegistrationOrigin on each read of origin.
 */
package no.calvadex.mobile.feature.phoneNumber.smsCode

import android.app.Activity
import app.authentication.PhoneRegistrationSource
import no.calvadex.mobile.activity.MainActivity
import no.calvadex.mobile.activity.RestoreFromPhoneNumberActivity
import no.calvadex.mobile.activity.RestoreSummaryActivity
import no.calvadex.mobile.activity.SettingsActivity
import no.calvadex.mobile.activity.ViewPickupCodeActivity
import no.calvadex.mobile.activity.ViewTicketActivity

/** A screen that started the phone registration, by its activity class. */
class RegistrationOrigin(val activityClass: Class<out Activity>)

/** The screen the registration returns to once the number is registered. */
val PhoneRegistrationSource.origin: RegistrationOrigin
    get() = RegistrationOrigin(
        when (this) {
            // With no else branch, this when must name every PhoneRegistrationSource value, so a
            // new source fails to compile until it gets an activity here.
            PhoneRegistrationSource.TICKET_VIEW -> ViewTicketActivity::class.java
            PhoneRegistrationSource.SETTINGS_PAGE -> SettingsActivity::class.java
            PhoneRegistrationSource.RESTORE_SUMMARY -> RestoreSummaryActivity::class.java
            PhoneRegistrationSource.RESTORE_TYPE -> RestoreFromPhoneNumberActivity::class.java
            PhoneRegistrationSource.PICKUP_CODE_VIEW -> ViewPickupCodeActivity::class.java
            // A source that names no screen falls back to the main activity.
            PhoneRegistrationSource.UNKNOWN -> MainActivity::class.java
        }
    )
