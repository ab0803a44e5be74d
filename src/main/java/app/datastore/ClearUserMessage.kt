/*
 * Blanks the user message's expiry, title and body inside a preferences edit that the caller
 * opens.
 */
package app.datastore

import androidx.datastore.preferences.core.MutablePreferences
import app.ui2.AppLog.logDebug

class ClearUserMessage(private val owner: AppStatusPreferences) {
    suspend operator fun invoke(preferences: MutablePreferences) {
        logDebug(owner.tag, "Clearing userMessage")
        // Blank rather than removed, so the reader's blank check treats it as no message.
        preferences[owner.userMessageExpiryPref] = ""
        preferences[owner.userMessageTitlePref] = ""
        preferences[owner.userMessageBodyPref] = ""
    }
}
