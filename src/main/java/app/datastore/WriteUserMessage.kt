/*
 * Stores a user message as three strings: the expiry as ISO text, then the title and the body, all
 * inside a preferences edit that the caller opens.
 */
package app.datastore

import androidx.datastore.preferences.core.MutablePreferences
import app.model.parcel.TextAndMessage
import app.ui2.DateUtils.formatIso
import app.ui2.AppLog.logDebug
import app.model.parcel.title
import app.model.parcel.message

/** Stores the user message together with its expiry time. */
class WriteUserMessage(
    private val owner: AppStatusPreferences,
    private val expiryMillis: Long,
    private val message: TextAndMessage
) {
    suspend operator fun invoke(preferences: MutablePreferences) {
        logDebug(owner.tag, "Writing userMessage $expiryMillis $message")
        // The reader parses this ISO text back to milliseconds and clears the message once that
        // time has passed.
        preferences[owner.userMessageExpiryPref] = formatIso(expiryMillis)
        preferences[owner.userMessageTitlePref] = message.getTitle().toString()
        preferences[owner.userMessageBodyPref] = message.getMessage().toString()
    }
}
