/*
 * Updates the stored upgrade note from a version answer. The recommended version is stored when it
 * is newer than the cached installed version name; otherwise the note is deleted. A
 * VERSION_NOT_SUPPORTED message then records an upgrade requirement and stops. If the required
 * version is not newer, any stored requirement is reset for the current version code.
 */
package app.account

import android.content.Context
import app.context.ContextExtensions
import app.datastore.AppComponents
import app.model.parcel.AppVersionInfo as VersionRequest
import app.ui2.AppLog
import no.calvadex.mobile.restful.TraceId

class VersionUpgradeCheck(
    private val dataStoreManager: AppComponents,
    private val context: Context,
    private val request: VersionRequest,
    private val traceId: TraceId
) {

    suspend fun run() {
        val dataStore = dataStoreManager.upgradeNoteStore

        val newVersion = request.recommendedVersion
        val oldVersion = ContextExtensions.getCachedVersionName(context)

        if (isNewer(newVersion, oldVersion)) {
            dataStore.update(newVersion)
        } else {
            dataStore.delete()
        }

        request.messageInfo?.let { error ->
            if (error.code == "VERSION_NOT_SUPPORTED") {
                dataStore.writeUpgradeRequired(context, error, traceId)
                // Returning here keeps the reset below from clearing the requirement that was just
                // written.
                return
            }
        }

        // The installed version is at least the old one, so a stored upgrade requirement no longer applies
        if (!isNewer(request.requiredVersion, oldVersion)) {
            val versionCode = ContextExtensions.getVersionCode(context)
            if (dataStore.isUpgradeRequired(context)) {
                AppLog.logInfoWithTraceId("UpgradeNoteDataStore", "Removing upgrade required for version code $versionCode", traceId, true)
                dataStore.resetUpgradeRequest(versionCode)
            }
        }
    }

    /**
     * Compares dot-separated parts as integers, padding the shorter version with zeros and reading
     * non-numeric parts as 0; for example, "1.10" is newer than "1.9", while "2.0" is not newer
     * than "2".
     */
    private fun isNewer(candidate: String, installed: String): Boolean {
        val candidateParts = candidate.split(".")
        val installedParts = installed.split(".")

        val longestSize = maxOf(candidateParts.size, installedParts.size)
        for (i in 0 until longestSize) {
            val candidatePart = candidateParts.getOrNull(i)?.toIntOrNull() ?: 0
            val installedPart = installedParts.getOrNull(i)?.toIntOrNull() ?: 0

            if (candidatePart > installedPart) return true
            if (candidatePart < installedPart) return false
        }
        return false
    }
}
