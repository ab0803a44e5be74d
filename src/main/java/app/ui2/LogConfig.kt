package app.ui2

import android.content.Context

/**
 * What the logs sent from a coroutine ([DatabaseSyncCoroutine]) depend on: the application
 * context that [AppLog.initialize] keeps, and the tags whose logs are to be sent ([enabled],
 * empty until a tag is added).
 */
object LogConfig {
    /** The context [AppLog.initialize] kept; read before that, it fails as a lateinit would. */
    val appContext: Context
        get() = LogFlags.context ?: throw UninitializedPropertyAccessException("LogConfig.appContext has not been initialized")

    /** The tags whose logs are sent. */
    @JvmField
    val enabled: MutableSet<String> = mutableSetOf()
}
