/*
 * Sends the stored FCM registration ID to the app server. If no ID is stored, it asks Firebase
 * Messaging for a token and attaches success, failure and cancel listeners without awaiting them,
 * so the second step reads whatever ID is already stored. If an input code is present, the region
 * check is false and a non-blank ID is stored, it registers the instance through ApiClient, then
 * removes the ID and sets fcmRegIdAP. Errors in either step are logged, not thrown.
 */
package app.push

import android.content.Context
import app.context.AppHelpers
import app.datastore.AppComponents
import app.network.ApiClient
import app.network.fcmTokenResponse
import app.ui2.AppLog
import app.ui2.SuccessListenerAdapter
import com.google.firebase.messaging.FirebaseMessaging
import no.calvadex.mobile.restful.TraceId

object FcmTokenSender {

    suspend fun send(dataStoreManager: AppComponents, context: Context, traceId: TraceId) {
        try {
            val prefs = context.getSharedPreferences(
                context.getPackageName() + "_preferences",
                Context.MODE_PRIVATE,
            )
            val registrationId = prefs.getString("fcmRegId", null)
            // A missing or blank ID both start a new token request.
            if (registrationId == null || registrationId.isBlank()) {
                val messaging = FirebaseMessaging.getInstance()

                val task = messaging.token
                task.addOnSuccessListener(SuccessListenerAdapter(fcmTokenResponse(context), 0))
                    .addOnFailureListener(TaskCallbacks(6))
                    .addOnCanceledListener(TaskCallbacks(7))
            }
        } catch (e: Exception) {
            val text = "Fetching FCM token failed with error: " + e.message
            AppLog.logError("v8.a", text)
        }

        val prefs = context.getSharedPreferences(
            context.getPackageName() + "_preferences",
            Context.MODE_PRIVATE,
        )
        val registrationId = prefs.getString("fcmRegId", null)
        // Checks length rather than isBlank, so a code of only spaces passes here.
        val hasValidCode: Boolean =
            AppHelpers.readInputCode(context).length > 0 && !AppHelpers.isTromsRegion(context)
        if (hasValidCode && registrationId != null && !registrationId.isBlank()) {
            try {
                ApiClient.registerInstance(
                    context,
                    registrationId,
                    dataStoreManager,
                    traceId,
                )
                context.getSharedPreferences(
                    context.getPackageName() + "_preferences",
                    Context.MODE_PRIVATE,
                )
                    .apply {
                        // Removing the ID and setting the flag happen only after registerInstance
                        // returns. A failed registration leaves both as they were, so a later call
                        // tries again.
                        AppHelpers.removeKeys(this, "fcmRegId")
                        AppHelpers.putBoolean(this, "fcmRegIdAP", true)
                    }

                val log = "New FCM reg. ID sent to AppServer: $registrationId"
                AppLog.d("N8.o0", log)
            } catch (ex: Exception) {
                val log = "Updating AppServer with new FCM reg. ID failed"
                AppLog.w("N8.o0", log, traceId, true)
            }
        }
    }
}
