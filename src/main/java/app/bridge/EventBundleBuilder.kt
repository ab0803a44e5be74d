package app.bridge

import com.amplitude.core.Amplitude

/**
 * Holds the app's Amplitude client once the statistics set-up has built it; while it is null,
 * nothing is sent to Amplitude (the Firebase user properties are set regardless).
 */
object EventBundleBuilder {
    @JvmStatic
    var client: Amplitude? = null
}
