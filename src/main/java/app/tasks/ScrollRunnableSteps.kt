@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_RECEIVER_TYPE")

package app.tasks

import android.graphics.Typeface
import androidx.activity.ComponentActivity
import androidx.activity.OnBackPressedDispatcher
import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.DispatchQueue
import androidx.recyclerview.widget.RecyclerView
import androidx.work.ListenableWorker
import androidx.work.impl.WorkLauncher
import androidx.work.impl.background.greedy.TimeLimiter
import androidx.work.impl.constraints.trackers.ConstraintTracker
import androidx.work.impl.utils.WorkForegroundRunnable
import androidx.work.impl.utils.futures.SettableFuture
import androidx.work.impl.workers.ConstraintTrackingWorker
import com.google.android.datatransport.Transport
import com.google.android.datatransport.runtime.TransportContext
import com.google.android.datatransport.runtime.scheduling.jobscheduling.Uploader
import com.google.common.util.concurrent.ListenableFuture
import com.google.firebase.messaging.FirebaseMessaging
import com.wdullaer.materialdatetimepicker.time.RadialPickerLayout
import com.wdullaer.materialdatetimepicker.time.Timepoint
import concurrent.Cancellation
import java.lang.reflect.Field
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method
import java.util.Queue
import java.util.concurrent.ExecutionException

// The library members that ScrollRunnable's steps use under their compiled names. Most are
// private to their libraries, so they are reached by reflection.

private fun field(owner: Class<*>, name: String): Field =
    owner.getDeclaredField(name).apply { isAccessible = true }

private fun method(owner: Class<*>, name: String, vararg params: Class<*>): Method =
    owner.getDeclaredMethod(name, *params).apply { isAccessible = true }

private fun Method.call(target: Any?, vararg args: Any?): Any? =
    try {
        invoke(target, *args)
    } catch (e: InvocationTargetException) {
        throw e.targetException
    }

/**
 * What the future holds now: null while it runs, a [Cancellation] once cancelled, else its result
 * (or the exception it failed with).
 */
val ListenableFuture<*>.value: Any?
    get() = when {
        isCancelled -> Cancellation(false, null)
        !isDone -> null
        else -> try {
            get()
        } catch (e: ExecutionException) {
            e.cause
        }
    }

/** The worker that the foreground step starts. */
val WorkForegroundRunnable.worker: ListenableWorker
    get() = field(WorkForegroundRunnable::class.java, "mWorker").get(this) as ListenableWorker

/** The launcher that the time limiter stops timed-out work with. */
val TimeLimiter.launcher: WorkLauncher
    get() = field(TimeLimiter::class.java, "launcher").get(this) as WorkLauncher

/** A constraint tracker of any state type. */
typealias AnyConstraintTracker = ConstraintTracker<Any?>

/** The constraint state the tracker last saw. */
val <T> ConstraintTracker<T>.currentState: T
    get() = state

/** Whether [this] is the data-transport runtime's own transport, which a forced send needs. */
val Transport<*>.isTransportImpl: Boolean
    get() = javaClass.name == "com.google.android.datatransport.runtime.TransportImpl"

/** The runtime transport's destination and priority. */
val Transport<*>.target: TransportContext
    get() = method(javaClass, "getTransportContext").call(this) as TransportContext

/** Uploads the events queued for [context], without a callback. */
fun Uploader.upload(context: TransportContext, attemptNumber: Int) {
    upload(context, attemptNumber) {}
}

/** The lock of the constraint-tracking worker. */
val ConstraintTrackingWorker.n: Any
    get() = field(ConstraintTrackingWorker::class.java, "lock").get(this)!!

/** Whether the constraints of the tracked work are unmet. */
val ConstraintTrackingWorker.t: Boolean
    get() = field(ConstraintTrackingWorker::class.java, "areConstraintsUnmet").getBoolean(this)

/** The worker's result future. */
@Suppress("UNCHECKED_CAST")
val ConstraintTrackingWorker.u: SettableFuture<Any?>
    get() = field(ConstraintTrackingWorker::class.java, "future").get(this) as SettableFuture<Any?>

/** Whether the picker moves its selection while the finger drags. */
var RadialPickerLayout.O: Boolean
    get() = field(RadialPickerLayout::class.java, "mDoingMove").getBoolean(this)
    set(value) = field(RadialPickerLayout::class.java, "mDoingMove").setBoolean(this, value)

/** The time last selected on the picker. */
var RadialPickerLayout.f: Timepoint?
    get() = field(RadialPickerLayout::class.java, "mLastValueSelected").get(this) as Timepoint?
    set(value) = field(RadialPickerLayout::class.java, "mLastValueSelected").set(this, value)

/** The angle, in degrees, where the touch went down. */
val RadialPickerLayout.Q: Int
    get() = field(RadialPickerLayout::class.java, "mDownDegrees").getInt(this)

/** The listener told of selected values. */
val RadialPickerLayout.m: Any?
    get() = field(RadialPickerLayout::class.java, "mListener").get(this)

/** The time at [degrees] on the inner or outer circle. */
fun RadialPickerLayout.b(degrees: Int, isInnerCircle: Boolean, forceToVisibleValue: Boolean): Timepoint? =
    method(
        RadialPickerLayout::class.java, "getTimeFromDegrees",
        Int::class.javaPrimitiveType!!, Boolean::class.javaPrimitiveType!!, Boolean::class.javaPrimitiveType!!
    ).call(this, degrees, isInnerCircle, forceToVisibleValue) as Timepoint?

/** [time] rounded to a valid time for the item showing ([index]). */
fun RadialPickerLayout.e(time: Timepoint?, index: Int): Timepoint? =
    method(RadialPickerLayout::class.java, "roundToValidTime", Timepoint::class.java, Int::class.javaPrimitiveType!!)
        .call(this, time, index) as Timepoint?

/** Moves the selector to [time]. */
fun RadialPickerLayout.d(time: Timepoint?, forceDrawDot: Boolean, index: Int) {
    method(
        RadialPickerLayout::class.java, "reselectSelector",
        Timepoint::class.java, Boolean::class.javaPrimitiveType!!, Int::class.javaPrimitiveType!!
    ).call(this, time, forceDrawDot, index)
}

/** The queue of runnables waiting for the dispatch queue. */
@Suppress("UNCHECKED_CAST")
val DispatchQueue.d: Queue<Runnable>
    get() = field(DispatchQueue::class.java, "queue").get(this) as Queue<Runnable>

/** Runs the queued runnables while the queue may run. */
fun DispatchQueue.a() {
    drainQueue()
}

/** Lets the activity's back-press dispatcher follow the activity's back invoker. */
fun addObserverForBackInvoker(activity: ComponentActivity, dispatcher: OnBackPressedDispatcher) {
    method(ComponentActivity::class.java, "addObserverForBackInvoker", OnBackPressedDispatcher::class.java)
        .call(activity, dispatcher)
}

/** Tells the list that its header rows, from [notifyRange]'s start, are gone. */
class HeaderRows(private val adapter: RecyclerView.Adapter<*>) {
    fun notifyRange(start: Int, count: Int) {
        adapter.notifyItemRangeRemoved(start, count)
    }
}

/** The adapter's row notifications. */
val RecyclerView.Adapter<*>.observable: HeaderRows
    get() = HeaderRows(this)

/** Rebinds the row at [position]. */
fun RecyclerView.Adapter<*>.notifyItem(position: Int) {
    notifyItemChanged(position)
}

/** Hands a loaded font to the callback. */
fun ResourcesCompat.FontCallback.onTypefaceLoaded(typeface: Typeface) {
    onFontRetrieved(typeface)
}

/** Reads the messaging token, blocking until it is known. */
fun FirebaseMessaging.a(): String? =
    method(FirebaseMessaging::class.java, "blockingGetToken").call(this) as String?

/** Resumes the delayed coroutine with [value] right on [dispatcher]'s thread. */
@OptIn(kotlinx.coroutines.ExperimentalCoroutinesApi::class)
fun kotlinx.coroutines.CancellableContinuation<Unit>.dispatch(
    dispatcher: kotlinx.coroutines.CoroutineDispatcher,
    value: Unit,
) {
    with(this) { dispatcher.resumeUndispatched(value) }
}

/** Starts the next queued task of the serial executor. */
fun androidx.work.impl.utils.SerialExecutorImpl.scheduleNext() {
    method(androidx.work.impl.utils.SerialExecutorImpl::class.java, "scheduleNext").call(this)
}

/** Tells the date selector's listener that the typed selection is not a complete date. */
fun com.google.android.material.datepicker.OnSelectionChangedListener<*>.a() {
    onIncompleteSelectionChanged()
}
