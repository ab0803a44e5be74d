/*
 * Turns one preferences snapshot into a single value picked by readerCase. Cases 0 to 2 give a
 * migration flag, false when absent. Case 3 gives the step-3 ticket set, empty when absent. Case 4
 * gives the user message or null. Any other case gives the v2 migration flag. Cases 0 to 3 log
 * their result.
 */
package app.datastore

import androidx.datastore.preferences.core.Preferences
import app.model.parcel.TextAndMessage
import app.sheet.nullIfBlank
import app.ui2.AppLog.logDebug
import app.ui2.AppLog.logInfo
import app.ui2.DateUtils.parseIsoMillis
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class PreferencesReader(
    private val readerCase: Int,
    private val owner: AppStatusPreferences
) : (Preferences) -> Any? {
    /** The same reader with the owner first, as the store's Java readers build it. */
    constructor(owner: AppStatusPreferences, readerCase: Int) : this(readerCase, owner)

    override operator fun invoke(preferences: Preferences): Any? {
        return when (readerCase) {
            0 -> {
                val done = preferences[owner.sapiMigrate1DbDonePref] ?: false
                logInfo(owner.tag, "Returning sapiMigrate1DbDone $done", true)
                done
            }

            1 -> {
                val needed = preferences[owner.sapiMigrate1DbNeededPref] ?: false
                logInfo(owner.tag, "Returning sapiMigrate1DbNeeded $needed", true)
                needed
            }

            2 -> {
                val needed = preferences[owner.sapiMigrate2ApitaNeededPref] ?: false
                logInfo(owner.tag, "Returning sapiMigrate2ApitaNeeded $needed", true)
                needed
            }

            3 -> {
                val tickets = preferences[owner.sapiMigrate3TicketsPref].orEmpty()
                logInfo(owner.tag, "Returning sapiMigrate3Tickets $tickets", true)
                tickets
            }

            4 -> {
                // A missing or blank expiry yields null here, so null is returned and the title
                // and body are not read.
                val expiryDate = preferences[owner.userMessageExpiryPref].nullIfBlank()
                    ?.let { parseIsoMillis(it) }

                var message: TextAndMessage? = null
                if (expiryDate != null) {
                    val now = System.currentTimeMillis()
                    // Once past expiry, the clearing runs on a new IO coroutine that this call
                    // does not wait for, so this read still returns null; for example, an expiry
                    // of 1000 with now at 1001 clears the message.
                    if (now > expiryDate) {
                        logDebug(owner.tag, "Clearing expired userMessage")
                        CoroutineScope(Dispatchers.IO).launch {
                            ClearExpiredMessage(owner).run()
                        }
                    } else {
                        val title = preferences[owner.userMessageTitlePref].nullIfBlank()
                        val body = preferences[owner.userMessageBodyPref].nullIfBlank()
                        // Both parts must be non-blank; a half-stored message reads as null even
                        // before expiry.
                        if (title != null && body != null) {
                            message = TextAndMessage(title, body)
                        }

                        // The logged figure is the number of milliseconds left before expiry.
                        logDebug(
                            owner.tag,
                            "${expiryDate - System.currentTimeMillis()} Returning userMessage $message"
                        )
                    }
                }
                message
            }

            else -> preferences[owner.v2MigrateNeededPref] ?: false
        }
    }
}
