package remoteconfig

import com.google.android.gms.tasks.SuccessContinuation
import com.google.android.gms.tasks.Task
import com.google.firebase.remoteconfig.FirebaseRemoteConfig

/**
 * The last step of the start-up fetch: once the fetch succeeded, activates the fetched values of
 * [remoteConfig]. The result says whether they replaced the active ones.
 */
class ActivateCallback(private val remoteConfig: FirebaseRemoteConfig) : SuccessContinuation<Any?, Boolean> {

    override fun then(result: Any?): Task<Boolean> = remoteConfig.activate()
}
