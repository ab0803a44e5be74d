package app.datastore

import android.content.Context
import app.context.ContextExtensions
import ext.PreferenceExtensions

/**
 * The device state that decides whether the app talks to the backend on its own: whether this
 * device is registered (an instance id is stored) and whether it is offline. Without the app's
 * context nothing is known, which reads as not registered and offline.
 */
class DeviceSettings(private val context: Context?) {

    fun hasInstance(): Boolean =
        context != null && PreferenceExtensions.readString(context, "instanceId") != null

    fun isOffline(): Boolean =
        context == null || !ContextExtensions.isConnectedToInternet(context)
}
