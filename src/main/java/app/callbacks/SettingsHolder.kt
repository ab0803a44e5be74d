/*
 * Holds four untyped slots that different callers fill with different objects, and each method
 * casts them to the types its role needs. As a vector animation spec it reads a per-dimension
 * SpecList and lazily allocates reusable output vectors. As a builder it checks and assembles
 * OsInfo. As a notification-option listener it shares a selection Ref between toggle and value
 * callbacks and posts changes through a settings fragment. It also caches two permission checks
 * and runs a one-time store read under a mutex; a slot filled for one role and read by another
 * fails at the cast.
 */
package app.callbacks

import android.content.Context
import android.os.Parcelable
import android.util.Log
import animation.AnimVector
import animation.FloatSpec
import animation.SpecList
import animation.VectorSpec
import animspec.UniformAnimations
import common.OsInfo
import datastore.InitReadBlock
import datastore.StoreCore
import datastore.StoreState
import kotlinx.coroutines.CompletableDeferred as CompletionJob
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.sync.Mutex as SuspendLock
import no.calvadex.mobile.activity.fragment.PaymentNotificationSettingsFragment
import notification.options.NotificationOption
import settings.OptionChangeListener
import app.ui5.OfflinePanelHost as OptionSwitchView
import java.util.ArrayDeque

class SettingsHolder : OptionChangeListener, VectorSpec {

    /**
     * SpecList in animation methods, version String in build, selected-value Ref in option
     * callbacks, Mutex in awaitAndDispatch.
     */
    var animators: Any? = null
    /**
     * Value output vector, jailbroken flag, NotificationOption, cached WAKE_LOCK result, or the
     * completion job, depending on role.
     */
    var valueVector: Any? = null
    /**
     * Velocity output vector, platform Int, settings fragment, cached network-permission result,
     * or the init task list read by flushQueue.
     */
    var velocityVector: Any? = null
    /**
     * End-velocity output vector, buildVersion String, option switch view, or StoreCore; the
     * singleton sets it to an empty ArrayDeque.
     */
    var endVelocityVector: Any? = null


    constructor(animators: Any?, valueVector: Parcelable?, velocityVector: Any?, endVelocityVector: Any?) {
        this.animators = animators
        this.valueVector = valueVector
        this.velocityVector = velocityVector
        this.endVelocityVector = endVelocityVector
    }

    /**
     * Leaves the three vectors null; the animation methods allocate them on first use.
     */
    constructor(animators: SpecList) {
        this.animators = animators
    }

    constructor(
        spec: FloatSpec
    ) : this(
        UniformAnimations(
            spec
        )
    )


    constructor()



    companion object {
        @JvmStatic
        @get:Synchronized
        var instance: SettingsHolder? = null
            get() {
                if (field == null) {
                    val holder = SettingsHolder()
                    holder.endVelocityVector = ArrayDeque<Any>()
                    field = holder
                }
                return field
            }
    }


    /**
     * Every missing property is collected before throwing, in order platform, version,
     * buildVersion, jailbroken. With only version and jailbroken set, the message is "Missing
     * required properties: platform buildVersion". A slot holding the wrong type throws a cast
     * exception instead.
     */
    fun build(): OsInfo {
        var missing: String = if ((velocityVector as Int?) == null) " platform" else ""
        if ((animators as String?) == null) {
            missing = missing + " version"
        }
        if ((endVelocityVector as String?) == null) {
            missing = missing + " buildVersion"
        }
        if ((valueVector as Boolean?) == null) {
            missing = missing + " jailbroken"
        }
        if (missing.isNotEmpty()) {
            throw IllegalStateException("Missing required properties:" + missing)
        }
        val platform = velocityVector as Int
        val version = animators as String
        val buildVersion = endVelocityVector as String
        val jailbroken = valueVector as Boolean
        // The constructor takes version, buildVersion, platform, jailbroken, an order unlike the
        // checks above.
        return OsInfo(version, buildVersion, platform, jailbroken)
    }


    // Reads the initial state, under the coordinator's lock when init tasks are present
    suspend fun flushQueue() {
        val tasks = velocityVector as List<*>?
        val store = endVelocityVector as StoreCore
        val state: StoreState
        // With no init tasks the state is read directly, without taking the coordinator's lock.
        if (tasks == null || tasks.isEmpty()) {
            state = StoreCore.readOrRecover(store, false) as StoreState
        } else {
            val coordinator = store.coordinator()
            val block = InitReadBlock(store, this, null)
            state = coordinator.runLocked(block) as StoreState
        }

        (endVelocityVector as StoreCore).cache.tryUpdate(state)
    }


    /**
     * Returns the longest duration among the per-dimension specs: 100 and 300 give 300, and a
     * zero-size vector gives 0.
     */
    override fun durationOf(
        initialValue: AnimVector,
        targetValue: AnimVector,
        initialVelocity: AnimVector
    ): Long {
        var duration = 0L
        for (i in 0 until initialValue.size()) {
            duration = Math.max(
                duration,
                (animators as SpecList).get(i).durationFor(initialValue.entry(i), targetValue.entry(i), initialVelocity.entry(i))
            )
        }
        return duration
    }

    override fun valueAt(
        playTimeNanos: Long,
        initialValue: AnimVector,
        targetValue: AnimVector,
        initialVelocity: AnimVector
    ): AnimVector {
        // The output vector is allocated once and overwritten on every call, so a vector returned
        // earlier changes on the next call; its size bounds the loop.
        if ((valueVector as AnimVector?) == null) {
            valueVector = initialValue.newVector()
        }
        val size = (valueVector as AnimVector).size()
        for (i in 0 until size) {
            val vector = valueVector as AnimVector
            val specs = animators as SpecList
            val spec = specs.get(i)
            vector.setEntry(i, spec.valueFor(playTimeNanos, initialValue.entry(i), targetValue.entry(i), initialVelocity.entry(i)))
        }
        return valueVector as AnimVector
    }

    /**
     * Enabling restores the value last stored by onValueSelected, or the option's default if none
     * was chosen. Disabling sends null but keeps the Ref, so after picking 5, turning off then on
     * sends 5 again.
     */
    override fun onToggle(enabled: Boolean) {
        val option = valueVector as NotificationOption
        val selected: Int?
        if (enabled) {
            @Suppress("UNCHECKED_CAST")
            val current = (animators as Ref.ObjectRef<Int?>).element
            selected = current ?: option.defaultValue
        } else {
            selected = null
        }

        val updated = NotificationOption.withValue(option, selected)
        val list = listOf(updated)

        val fragment = velocityVector as PaymentNotificationSettingsFragment
        // The fragment's options become this single option, and changingSwitchId records the
        // switch's id before the post.
        fragment.options = list
        val optionSwitch = endVelocityVector as OptionSwitchView
        fragment.changingSwitchId = optionSwitch.getId()

        fragment.postNotificationSettings(
            listOf(updated), optionSwitch
        )

    }


    fun hasNetworkPermission(context: Context): Boolean {
        if ((velocityVector as Boolean?) == null) {
            // Checks once and caches the answer; 0 is PackageManager.PERMISSION_GRANTED, and later
            // calls return the cached value even if the grant changes.
            velocityVector = context.checkCallingOrSelfPermission("android.permission.ACCESS_NETWORK_STATE") == 0
        }
        if (!(velocityVector as Boolean)) {
            Log.isLoggable("FirebaseMessaging", 3)
        }
        return (velocityVector as Boolean)
    }

    fun hasWakeLockPermission(context: Context): Boolean {
        // Same once-only check and cache, for WAKE_LOCK in valueVector.
        if ((valueVector as Boolean?) == null) {
            valueVector = context.checkCallingOrSelfPermission("android.permission.WAKE_LOCK") == 0
        }
        if (!(valueVector as Boolean)) {
            Log.isLoggable("FirebaseMessaging", 3)
        }
        return valueVector as Boolean
    }


    // Runs flushQueue at most once, guarded by the lock and the completion job
    suspend fun awaitAndDispatch() {
        // Lock-free fast path once the job has completed.
        if ((valueVector as CompletionJob<*>).isCompleted) {
            return
        }
        val mutex = animators as SuspendLock
        mutex.lock(null)
        try {
            // Re-checked under the lock because another caller may have finished the read while
            // this one waited.
            if ((valueVector as CompletionJob<*>).isCompleted) {
                return
            }
            // If flushQueue throws, the job stays incomplete and finally releases the lock, so the
            // next call retries.
            flushQueue()
            (valueVector as CompletionJob<Unit>).complete(Unit)
        } finally {
            mutex.unlock(null)
        }
    }

    override fun endVelocityOf(
        initialValue: AnimVector,
        targetValue: AnimVector,
        initialVelocity: AnimVector
    ): AnimVector {
        // Allocated from initialVelocity once and reused, so each call overwrites the previous
        // result.
        if ((endVelocityVector as AnimVector?) == null) {
            endVelocityVector = initialVelocity.newVector()
        }
        val size = (endVelocityVector as AnimVector).size()
        for (i in 0 until size) {
            val vector = endVelocityVector as AnimVector
            val specs = animators as SpecList
            val spec = specs.get(i)
            vector.setEntry(i, spec.endVelocityFor(initialValue.entry(i), targetValue.entry(i), initialVelocity.entry(i)))

        }
        return endVelocityVector as AnimVector
    }

    override fun velocityAt(
        playTimeNanos: Long,
        initialValue: AnimVector,
        targetValue: AnimVector,
        initialVelocity: AnimVector
    ): AnimVector {
        // Same lazy allocation and reuse as endVelocityOf, recomputed for the given play time.
        if ((velocityVector as AnimVector?) == null) {
            velocityVector = initialVelocity.newVector()
        }
        val size = (velocityVector as AnimVector).size()
        for (i in 0 until size) {
            val vector = velocityVector as AnimVector
            val specs = animators as SpecList
            val spec = specs.get(i)
            vector.setEntry(i, spec.velocityFor(playTimeNanos, initialValue.entry(i), targetValue.entry(i), initialVelocity.entry(i)))
        }
        return velocityVector as AnimVector
    }

    override fun onValueSelected(value: Int) {
        @Suppress("UNCHECKED_CAST")
        val selection = animators as Ref.ObjectRef<Int?>
        // Kept in the Ref shared with onToggle so re-enabling restores it; the post then mirrors
        // onToggle's.
        selection.element = value
        val option: NotificationOption = valueVector as NotificationOption
        val updated = NotificationOption.withValue(option, value)
        val list = listOf(updated)
        val fragment = velocityVector as PaymentNotificationSettingsFragment
        fragment.options = list
        val optionSwitch = endVelocityVector as OptionSwitchView
        fragment.changingSwitchId = optionSwitch.getId()
        fragment.postNotificationSettings(
            listOf(updated), optionSwitch
        )
    }
}
