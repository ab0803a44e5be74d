package flags

import android.app.Application
import android.content.Context
import app.account.FeatureFlagManager
import app.recreate.RecreationCallbacks
import no.calvadex.mobile.activity.fragment.ListPurchasesFragment

/**
 * A task posted on the main looper, in one of several roles picked by its constructor:
 * - a background refresh of a [FeatureFlagManager]'s flags, shortly after the app starts (and
 *   after each push message);
 * - a step of recreating an activity by hand (kind [KIND_MARK_RECREATING] and
 *   [KIND_UNREGISTER_CALLBACKS]);
 * - a queued refresh of the purchase list, carrying its request as [payload].
 */
class FeatureFlagRunnable : Runnable {
    private val kind: Int
    private val first: Any?
    private val second: Any?

    /** The list-update request this task carries; null in the other roles. */
    val payload: Any?

    /** The same as [payload], under the name the list observer reads. */
    val value: Any?
        get() = payload

    constructor(flagManager: FeatureFlagManager, context: Context) {
        kind = KIND_REFRESH_FLAGS
        first = flagManager
        second = context
        payload = null
    }

    /**
     * The recreation steps: [first] and [second] are the callbacks and the activity token (kind
     * [KIND_MARK_RECREATING]) or the application and the callbacks (kind
     * [KIND_UNREGISTER_CALLBACKS]).
     */
    constructor(kind: Int, first: Any?, second: Any?, @Suppress("UNUSED_PARAMETER") flag: Boolean) {
        this.kind = kind
        this.first = first
        this.second = second
        payload = null
    }

    constructor(fragment: ListPurchasesFragment, request: Any?) {
        kind = KIND_UPDATE_LIST
        first = fragment
        second = null
        payload = request
    }

    override fun run() {
        when (kind) {
            KIND_REFRESH_FLAGS -> (first as FeatureFlagManager).refresh(second as Context)
            // Marks the activity under this token as being recreated, so that the callbacks tell
            // its own destruction from another's.
            KIND_MARK_RECREATING -> (first as RecreationCallbacks).currentlyRecreatingToken = second
            KIND_UNREGISTER_CALLBACKS ->
                (first as Application).unregisterActivityLifecycleCallbacks(second as RecreationCallbacks)
            KIND_UPDATE_LIST -> {
                val fragment = first as ListPurchasesFragment
                // Once it runs, the request is no longer pending, so a later cancel does not
                // look for it.
                fragment._listUpdateRequests.removeAll { it.listCallback === this }
                fragment.loadListSetObserver()
            }
            else -> throw IllegalStateException("Unknown task kind $kind")
        }
    }

    companion object {
        const val KIND_MARK_RECREATING = 17
        const val KIND_UNREGISTER_CALLBACKS = 18
        private const val KIND_REFRESH_FLAGS = -1
        private const val KIND_UPDATE_LIST = -2
    }
}
