package model

import app.model.parcel.FeatureFlags

/**
 * How an error dialog ends, by the kind of error shown: [throwToFrontAtClose] is the set of
 * message codes whose dialog sends the user back to the main screen when it closes
 * (PasswordErrorController.showException). A server error takes the common set.
 */
enum class ExceptionDialogMode(val throwToFrontAtClose: FeatureFlags) {
    SERVER_ERROR(FeatureFlags.DEFAULT),
}
