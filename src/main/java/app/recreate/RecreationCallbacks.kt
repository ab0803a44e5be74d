package app.recreate

import android.app.Activity
import android.app.Application
import android.os.Bundle

/**
 * Lifecycle callbacks registered while an activity is recreated by hand: when the old instance
 * is paused after being destroyed without a new start, its stop is queued through
 * [ActivityRecreation] so that it doesn't stay alive.
 */
class RecreationCallbacks(aboutToRecreate: Activity) : Application.ActivityLifecycleCallbacks {

    /** The token of the activity being recreated; set on the main thread once recreation starts. */
    @JvmField var currentlyRecreatingToken: Any? = null

    private var activity: Activity? = aboutToRecreate
    private val recreatingHashCode = aboutToRecreate.hashCode()
    private var started = false
    private var destroyed = false
    private var stopQueued = false

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}

    override fun onActivityStarted(activity: Activity) {
        if (this.activity === activity) {
            started = true
        }
    }

    override fun onActivityResumed(activity: Activity) {}

    override fun onActivityPaused(activity: Activity) {
        if (destroyed && !stopQueued && !started &&
            ActivityRecreation.queueOnStopIfNecessary(currentlyRecreatingToken, recreatingHashCode, activity)
        ) {
            stopQueued = true
            // The token is used once.
            currentlyRecreatingToken = null
        }
    }

    override fun onActivityStopped(activity: Activity) {}

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

    override fun onActivityDestroyed(activity: Activity) {
        if (this.activity === activity) {
            this.activity = null
            destroyed = true
        }
    }
}
