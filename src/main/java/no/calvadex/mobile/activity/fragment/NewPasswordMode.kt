package no.calvadex.mobile.activity.fragment

/**
 * What the new-password screen is for: resetting a forgotten password, or setting the primary or
 * the secondary password. It travels by name in the intent extra [EXTRA_MODE].
 */
enum class NewPasswordMode {
    RESET_PASSWORD,
    NEW_PASSWORD_PRIMARY,
    NEW_PASSWORD_SECONDARY;

    companion object {
        /** Intent extra holding the mode's name. */
        const val EXTRA_MODE = "new_password_mode"
    }
}
