package app.database.migration

import android.content.Context
import app.datastore.AppComponents
import app.ui2.LogFlags
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Forgets when the pickup codes' statuses were last fetched (the PickupCodePref.lastStatusUpdateMs
 * preference, which the legacy path removes the same way), so that after the cached pickup code
 * data is dropped the next fetch asks for all of them. The preferences are those of the app's
 * context as the log keeps it; before the app has set it up there is nothing stored to forget.
 */
internal suspend fun AppComponents.resetPickupCodeFetch() {
    val context: Context = LogFlags.context ?: return
    withContext(Dispatchers.IO) {
        context.getSharedPreferences(context.packageName + "_preferences", Context.MODE_PRIVATE)
            .edit().remove("PickupCodePref.lastStatusUpdateMs").commit()
    }
}
