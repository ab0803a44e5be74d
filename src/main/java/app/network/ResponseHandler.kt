/*
 * Factories that take a Context and return callbacks for responses: parsing version info, storing
 * an FCM token, reading an upgrade flag, and opening the store listing from notification panels.
 */
package app.network

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import android.content.Context
import app.context.getVersionCode
import app.context.jsonArrayOrNull
import app.context.openOwnPlayStore
import app.context.putBoolean
import app.context.putString
import app.model.parcel.AppVersionInfo
import app.notice.parseNoticeInfo
import app.ui2.AppLog
import no.calvadex.mobile.view.module.CardNotificationPanel
import org.json.JSONObject

/**
 * Both version strings under appVersionInfo must be present or getJSONObject/getString throws,
 * while messages is optional and only its first entry becomes the notice.
 */
internal fun versionResponse(context: Context): (String) -> AppVersionInfo = { response ->
    val jsonObj = JSONObject(response)
    val msgObj = jsonObj.jsonArrayOrNull("messages")
        ?.let { messages ->
            try {
                messages.getJSONObject(0)
            } catch (e: Exception) {
                // An empty messages array or a non-object first entry gives no notice instead of
                // failing.
                null
            }
        }
        ?.let { parseNoticeInfo(context, it) }
    val versionInfo = jsonObj.getJSONObject("appVersionInfo")
    AppVersionInfo(
        recommendedVersion = versionInfo.getString("recommendedVersion"),
        requiredVersion = versionInfo.getString("requiredVersion"),
        messageInfo = msgObj
    )
}

/**
 * Expects a non-null token, since !! throws on null, and sets fcmRegIdAP to false once the token
 * is stored.
 */
internal fun fcmTokenResponse(context: Context): (String?) -> Unit = { token ->
    val fcmToken = token!!
    val preferences = context.getSharedPreferences(context.packageName + "_preferences", 0)
    preferences.putString("fcmRegId", fcmToken)
    preferences.putBoolean("fcmRegIdAP", false)
    AppLog.info("v8.a", "Fetched FCM token success.", true)
}

/**
 * The flag is keyed by the running version code, e.g. upgradeReq42 for version 42, so a flag
 * stored under another version is not read, and a missing key means false.
 */
internal fun upgradeRequiredResponse(context: Context): (Preferences) -> Boolean = {
    val key = "upgradeReq${context.getVersionCode()}"
    it[booleanPreferencesKey(key)] ?: false
}

internal fun inAppMessageResponse(context: Context): (CardNotificationPanel) -> Unit = { _: CardNotificationPanel ->
    context.openOwnPlayStore()
}

internal fun inAppReviewResponse(context: Context): (CardNotificationPanel) -> Unit = { _: CardNotificationPanel ->
    context.openOwnPlayStore()
}
