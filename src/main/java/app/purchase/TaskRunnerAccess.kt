@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.purchase

import androidx.compose.ui.platform.AndroidComposeView
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.compose.ui.semantics.SemanticsConfiguration
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsOwner
import androidx.compose.ui.semantics.SemanticsPropertyKey
import androidx.work.ListenableWorker
import androidx.work.WorkerParameters
import androidx.work.impl.utils.futures.SettableFuture
import androidx.work.impl.workers.ConstraintTrackingWorker
import com.google.android.material.carousel.CarouselLayoutManager
import com.wdullaer.materialdatetimepicker.time.AmPmCirclesView
import com.wdullaer.materialdatetimepicker.time.RadialPickerLayout
import java.lang.reflect.Field
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method

// The compose reads of TaskRunner's content-capture check, under the names it calls them by.

internal fun AndroidComposeView.getSemanticsOwner(): SemanticsOwner = semanticsOwner

/** The tree's root as its nodes declared it, before merging. */
internal fun SemanticsOwner.rootNode(): SemanticsNode = unmergedRootSemanticsNode

/** The configuration's properties by key. */
internal val SemanticsConfiguration.propertyMap: Map<SemanticsPropertyKey<*>, Any?>
    get() = associate { it.key to it.value }

// The library members that TaskRunner's kinds work on. Their libraries keep them private (or
// package-private), so they are reached by reflection.

private fun field(owner: Class<*>, name: String): Field =
    owner.getDeclaredField(name).apply { isAccessible = true }

private fun method(owner: Class<*>, name: String): Method =
    owner.getDeclaredMethod(name).apply { isAccessible = true }

private fun Method.callOn(target: Any) {
    try {
        invoke(target)
    } catch (e: InvocationTargetException) {
        throw e.targetException
    }
}

/** The constraint-tracking worker's result future, which its caller waits on. */
@Suppress("UNCHECKED_CAST")
internal val ConstraintTrackingWorker.resultFuture: SettableFuture<ListenableWorker.Result>
    get() = field(ConstraintTrackingWorker::class.java, "future").get(this) as SettableFuture<ListenableWorker.Result>

/** The parameters the worker was started with, which its delegate is made with too. */
internal val ConstraintTrackingWorker.startParameters: WorkerParameters
    get() = field(ConstraintTrackingWorker::class.java, "workerParameters").get(this) as WorkerParameters

/** The lock that guards [constraintsUnmet]. */
internal val ConstraintTrackingWorker.constraintsLock: Any
    get() = field(ConstraintTrackingWorker::class.java, "lock").get(this)!!

/** Whether the tracked work's constraints went unmet. */
internal val ConstraintTrackingWorker.constraintsUnmet: Boolean
    get() = field(ConstraintTrackingWorker::class.java, "areConstraintsUnmet").getBoolean(this)

/** The worker that runs the tracked work; the library's setter is private. */
internal var ConstraintTrackingWorker.delegateWorker: ListenableWorker?
    get() = delegate
    set(value) = field(ConstraintTrackingWorker::class.java, "delegate").set(this, value)

/** Which of AM (0) or PM (1) the finger is on, or -1. */
internal val RadialPickerLayout.touchingAmOrPm: Int
    get() = field(RadialPickerLayout::class.java, "mIsTouchingAmOrPm").getInt(this)

/** The picker's AM/PM circles. */
internal val RadialPickerLayout.amPmCircles: AmPmCirclesView
    get() = field(RadialPickerLayout::class.java, "mAmPmCirclesView").get(this) as AmPmCirclesView

/** How many activities are resumed. */
internal val ProcessLifecycleOwner.resumedCount: Int
    get() = field(ProcessLifecycleOwner::class.java, "resumedCounter").getInt(this)

/** How many activities are started. */
internal val ProcessLifecycleOwner.startedCount: Int
    get() = field(ProcessLifecycleOwner::class.java, "startedCounter").getInt(this)

/** The registry behind the process's lifecycle. */
internal val ProcessLifecycleOwner.lifecycleRegistry: LifecycleRegistry
    get() = lifecycle as LifecycleRegistry

/** Whether ON_PAUSE was sent to the process's lifecycle. */
internal var ProcessLifecycleOwner.pauseWasSent: Boolean
    get() = field(ProcessLifecycleOwner::class.java, "pauseSent").getBoolean(this)
    set(value) = field(ProcessLifecycleOwner::class.java, "pauseSent").setBoolean(this, value)

/** Whether ON_STOP was sent to the process's lifecycle. */
internal var ProcessLifecycleOwner.stopWasSent: Boolean
    get() = field(ProcessLifecycleOwner::class.java, "stopSent").getBoolean(this)
    set(value) = field(ProcessLifecycleOwner::class.java, "stopSent").setBoolean(this, value)

/**
 * Lays out the time picker's radial group (Material's RadialViewGroup) anew. The class is
 * package-private in Material, so [view] is reached through its class name.
 */
internal fun updateRadialLayoutParams(view: Any) {
    method(Class.forName("com.google.android.material.timepicker.RadialViewGroup"), "updateLayoutParams").callOn(view)
}

/** Works out the carousel's keylines again. */
internal fun CarouselLayoutManager.refreshKeylines() {
    method(CarouselLayoutManager::class.java, "refreshKeylineState").callOn(this)
}
