package model

import app.model.parcel.FeatureFlags

/**
 * The screen an error dialog is shown on, with the message codes whose dialog sends the user back
 * to the main screen when it closes ([throwToFrontAtClose], PasswordErrorController.showException).
 * The location picker takes the common set.
 */
enum class ErrorContext(val throwToFrontAtClose: FeatureFlags) {
    PICK_LOCATION(FeatureFlags.DEFAULT),
}
