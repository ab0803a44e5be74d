package callables

import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings
import java.util.concurrent.Callable

/**
 * The start-up step that hands the app's Remote Config [settings] to [remoteConfig], run on the
 * config's fetch executor so it is in place before the fetch that follows. [kind] is the step's
 * number at its caller; the application's start uses 2.
 */
class InitCallable(
    @JvmField val kind: Int,
    private val remoteConfig: FirebaseRemoteConfig,
    private val settings: FirebaseRemoteConfigSettings,
) : Callable<Any?> {

    override fun call(): Any? {
        remoteConfig.setConfigSettings(settings)
        return null
    }
}
