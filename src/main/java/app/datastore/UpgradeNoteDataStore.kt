package app.datastore

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import app.bridge.DataStoreHolder
import app.context.getVersionCode
import app.model.parcel.TextAndMessage
import app.sheet.AbstractSheetContent
import app.ui2.AppLog.logDebug
import app.ui2.AppLog.logInfoWithTraceId
import app.error.MessageCode
import no.calvadex.mobile.restful.TraceId
import views.ViewFinder
import no.calvadex.mobile.exception.messageCodeFor

/**
 * Stores the upgrade-required note, keyed by the app's version code (`rv` pref).
 */
class UpgradeNoteDataStore(private val preferencesDataStore: DataStore<Preferences>) :
    AbstractSheetContent(preferencesDataStore) {
    @JvmField
    val versionKey: Preferences.Key<String> = stringPreferencesKey("rv")

    /** Returns the upgrade-required title and message, or null when none is stored. */
    fun getUpgradeRequiredTitleAndMessage(context: Context): TextAndMessage? {
        // Title and message keys carry the current version code suffix, so notes from another
        // version read as null.
        val titleAndMessage = loadAsync { preferences ->
            // A reset (ResetUpgradeRequestWriter) leaves both keys blank, which reads as no note.
            val title = nullIfBlank(preferences[stringPreferencesKey("upgradeReq.title".appendVersionCode(context))])
            val message = nullIfBlank(preferences[stringPreferencesKey("upgradeReq.message".appendVersionCode(context))])
            // Both parts must be present; a lone title or message yields null.
            if (title != null && message != null) TextAndMessage(title, message) else null
        }
        logDebug("UpgradeNoteDataStore", "Returning upgradeRequiredTitleAndMessage $titleAndMessage")
        return titleAndMessage
    }

    /**
     * Required only when the stored rv equals the current version code; absent rv means false.
     */
    fun isUpgradeRequired(context: Context): Boolean =
        loadAsync { it[versionKey]?.equals(context.getVersionCode().toString()) == true }

    /** Whether an upgrade note is in force, under the name the purchase list asks it by. */
    fun hasValue(context: Context): Boolean = isUpgradeRequired(context)

    /**
     * The upgrade note's title and message; without a stored text, the app's own text for
     * VERSION_NOT_SUPPORTED, as the version check gives it.
     */
    fun getValue(context: Context): TextAndMessage =
        getUpgradeRequiredTitleAndMessage(context) ?: ViewFinder.messageCodeFor(context, "VERSION_NOT_SUPPORTED").text

    /** The same as [hasValue], under the name the third-party launcher asks it by. */
    fun hasPendingUpgradeNote(context: Context): Boolean = hasValue(context)

    /** The same as [getValue], under the name the third-party launcher asks it by. */
    fun getPendingUpgradeNote(context: Context): TextAndMessage = getValue(context)

    suspend fun writeUpgradeRequired(
        context: Context,
        upgradeRequirement: MessageCode,
        traceId: TraceId
    ) {
        logInfoWithTraceId(
            "UpgradeNoteDataStore",
            "Writing upgrade required for version code ${context.getVersionCode()}",
            traceId,
            true
        )
        // Writes only the version key; title and message keys are not set here, and
        // upgradeRequirement is not stored.
        preferencesDataStore.edit {
            it[versionKey] = context.getVersionCode().toString()
        }
    }

    /** The newer version the backend announced (see [update]), or null; blocks while it reads. */
    fun readBlocking(): String? = loadAsync { it[versionKey] }

    /** Keeps [version], the newer version the backend announces, under the version key. */
    suspend fun update(version: String) {
        DataStoreHolder.edit(preferencesDataStore, StoreOwnerValueWriter(this, version, null))
    }

    /** Forgets the announced version: the version key is blanked, not removed. */
    suspend fun delete() {
        DataStoreHolder.edit(preferencesDataStore, ClearOwnerValueWriter(this, null))
    }

    /** Clears the upgrade-required note kept for [versionCode]. */
    suspend fun resetUpgradeRequest(versionCode: Int) {
        DataStoreHolder.edit(preferencesDataStore, ResetUpgradeRequestWriter(versionCode, null))
    }

    companion object {
        /**
         * For example "title" with version code 42 becomes "title42".
         */
        private fun String.appendVersionCode(context: Context) = "$this${context.getVersionCode()}"

        /** The key [name] for [owner]'s notes, suffixed with the version code as above. */
        @JvmStatic
        fun appendVersionCode(owner: UpgradeNoteDataStore, context: Context, name: String): String =
            name.appendVersionCode(context)
    }
}
