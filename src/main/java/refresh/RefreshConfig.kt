package refresh

import kotlin.coroutines.Continuation

/**
 * Where the subscription socket connects: the suspending source of its server URL, here a fixed
 * one. [completion] is the continuation the source was created for, null for a fresh one.
 */
class RefreshConfig(@JvmField val serverUrl: String, @JvmField val completion: Continuation<*>?) {
    suspend operator fun invoke(): String = serverUrl
}
