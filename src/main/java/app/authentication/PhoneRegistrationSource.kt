package app.authentication

import android.os.Bundle

/**
 * Where the phone-number registration was started from; it travels between the registration
 * screens by name, as an intent extra or fragment argument.
 */
enum class PhoneRegistrationSource {
    UNKNOWN,
    TICKET_VIEW,
    SETTINGS_PAGE,
    RESTORE_SUMMARY,
    RESTORE_TYPE,
    PICKUP_CODE_VIEW;

    companion object {
        // One key under each of the names the screens use, so that what one screen writes the
        // next one reads.
        const val KEY = "phoneRegistrationSource"
        const val EXTRA_KEY = KEY
        const val INTENT_PARAMETER_KEY = KEY

        /** The source named in [arguments], or UNKNOWN where there is none. */
        @JvmStatic
        fun getType(arguments: Bundle?): PhoneRegistrationSource =
            arguments?.getString(KEY)?.let { valueOf(it) } ?: UNKNOWN
    }
}
