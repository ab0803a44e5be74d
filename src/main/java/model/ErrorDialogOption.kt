package model

import app.model.parcel.FeatureFlags

/**
 * Named sets of error codes for [app.ui3.PasswordErrorController.showException]: which codes send
 * the user back to the start screen when their dialog closes.
 */
object ErrorDialogOption {
    /** No code leaves the screen when the dialog closes, so the user stays to try again. */
    @JvmField
    val RETRY: FeatureFlags = FeatureFlags.DEFAULT_FALSE
}
