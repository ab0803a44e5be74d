package no.calvadex.mobile.feature.phoneNumber.smsCode

import app.ui2.AppLog

/**
 * [AppLog.logInfo] with its flag under the name the SMS-code screen passes it by: whether the
 * line also goes to the remote log.
 */
internal fun AppLog.logInfo(tag: String, message: String, logToErrorHandler: Boolean) =
    logInfo(tag, message, sendToRemote = logToErrorHandler)
