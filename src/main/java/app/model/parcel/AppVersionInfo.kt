package app.model.parcel

import app.error.MessageCode

/**
 * The backend's word on app versions: the newest version it recommends, the oldest it still
 * supports, and the message that goes with them (such as VERSION_NOT_SUPPORTED), if any.
 */
data class AppVersionInfo(
    val recommendedVersion: String,
    val requiredVersion: String,
    val messageInfo: MessageCode?,
)
