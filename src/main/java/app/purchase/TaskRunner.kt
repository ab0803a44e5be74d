/*
 * Runs one deferred action against a target object, chosen by an integer kind, so a single
 * Runnable class can be posted to handlers, executors and future listeners. run() casts the target
 * to the type that kind expects and calls into it; a kind paired with the wrong target type fails
 * with ClassCastException only when the task runs. Several branches take the target's own lock
 * before touching its shared state. Some branches build further tasks, such as the
 * constraint-tracking path registering a kind 12 runner to cancel its listening job once the
 * worker's result is set.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "INVISIBLE_SETTER")

package app.purchase

import app.purchase.PurchaseBottomSheet as TicketFragmentBase
import android.app.Activity
import android.content.Context
import android.content.SharedPreferences
import android.os.Build
import android.os.Trace
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.work.CoroutineWorker
import androidx.work.ListenableWorker
import androidx.work.Logger
import androidx.work.impl.WorkManagerImpl
import androidx.work.impl.constraints.WorkConstraintsTracker
import androidx.work.impl.constraints.listen
import androidx.work.impl.workers.ConstraintTrackingWorker
import app.activity.FullyDrawnExecutor
import app.activity.PendingReport
import app.bridge.DelegatingAdapter
import app.callbacks.GestureOwner
import app.capture.ContentCaptureTracker
import app.context.BiometricSupport
import app.context.ContextExtensions
import app.context.IntChecks
import app.dialog.InfoDialog
import app.dialog.MessageDialog
import app.emoji.MetadataReader
import executors.ConfigSuccessHandler
import app.fontloading.FontMetadataLoader
import app.fonts.TypefaceHelper
import app.insets.SoftKeyboardControl
import app.model.ControllerRef
import app.platform.AssociatedProfile
import androidx.compose.ui.platform.SemanticsNodeWithAdjustedBounds as BoundedNode
import app.platform.ContentWrapperHolder
import androidx.compose.ui.platform.SemanticsNodeCopy as NodeSnapshot
import app.recreate.ActivityRecreation
import app.recreate.RecreationCallbacks
import app.route.PurchaseDetailsState
import app.scheduling.WorkScheduler
import app.semantics.ConfigLookup
import app.state.ScheduledUpdate
import app.store.CriticalSectionGuard
import androidx.compose.ui.text.AnnotatedString as TranslationText
import app.sync.StateToggle
import flags.FeatureFlagRunnable
import app.tasks.ScrollRunnable
import app.text.KeyboardCommand
import app.text.TextInputState
import app.ticket.view.FlipperController
import app.transit.paging.AnalyticsBridge
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.SemanticsPropertyKey
import app.ui5.PurchaseDetailsVisibility
import collections.CollectionUtils
import app.util.LazyProperty
import util.threads.TimeSetAdapter
import com.google.android.material.carousel.CarouselLayoutManager
import com.wdullaer.materialdatetimepicker.time.RadialPickerLayout
import java.util.ArrayDeque
import kotlinx.coroutines.Job
import no.calvadex.mobile.activity.fragment.ListPurchasesFragment
import no.calvadex.mobile.activity.fragment.ViewTicketFragment
import no.calvadex.mobile.activity.fragment.ViewTicketLambda
import no.calvadex.mobile.reise.search.SearchFragment
import no.calvadex.mobile.reise.ui.view.InfoBubbleView
import no.calvadex.mobile.view.module.PurchaseDetailsView

// High bit of every control byte in a metadata word
private const val MSBS = -9187201950435737472L

/**
 * Binds a target to a kind; the kind picks the branch in run(), and any kind outside 0 to 28 falls
 * through to the purchase-details branch.
 */
class TaskRunner(
    @JvmField val target: Any?,
    @JvmField val kind: Int
) : Runnable {

    /**
     * Resolves the worker's result future in one of four ways: failure when no delegate can be
     * built or no work spec exists, retry when constraints are not met or when startup throws
     * while constraints are unmet, or the delegate's own outcome through the ScrollRunnable
     * listener.
     */
    private fun runConstraintTracking() {
        val worker = target as ConstraintTrackingWorker
        // A cancelled future needs no result, so nothing is started.
        if (worker.resultFuture.isCancelled) {
            return
        }
        val className = worker.inputData.getString("androidx.work.impl.workers.ConstraintTrackingWorker.ARGUMENT_CLASS_NAME")
        Logger.get()

        // A missing or empty delegate class name cannot be instantiated, so the work fails at
        // once.
        if (className == null || className.isEmpty()) {
            worker.resultFuture.set(ListenableWorker.Result.failure())
            return
        }
        val delegate = worker.workerFactory.createWorkerWithDefaultFallback(worker.applicationContext, className, worker.startParameters)
        // The delegate is stored before the null check, so a failed creation leaves the field
        // null.
        worker.delegateWorker = delegate
        if (delegate == null) {
            worker.resultFuture.set(ListenableWorker.Result.failure())
            return
        }
        val workManager = WorkManagerImpl.getInstance(worker.applicationContext)
        val workSpecDao = workManager.workDatabase.workSpecDao()
        val workSpec = workSpecDao.getWorkSpec(worker.id.toString())
        // Without a stored work spec there are no constraints to track, so the run is reported as
        // failed.
        if (workSpec == null) {
            worker.resultFuture.set(ListenableWorker.Result.failure())
            return
        }
        val trackers = workManager.trackers
        val constraintsController = WorkConstraintsTracker(trackers)
        val dispatcher = workManager.workTaskExecutor.taskCoroutineDispatcher
        // The listening job reports constraint changes to the worker while it runs.
        val job = constraintsController.listen(workSpec, dispatcher, worker)
        // A kind 12 runner cancels the listening job as soon as the result future completes,
        // whatever the outcome.
        worker.resultFuture.addListener(TaskRunner(job, 12), ConfigSuccessHandler.INSTANCE)
        // When constraints are already unmet, the delegate is never started and the work is
        // retried.
        if (!constraintsController.areAllConstraintsMet(workSpec)) {
            worker.resultFuture.set(ListenableWorker.Result.Retry())
            return
        }
        try {
            val dependencyFuture = worker.delegate!!.startWork()
            // The delegate's future is watched on the background executor, and the listener
            // carries that outcome forward.
            dependencyFuture.addListener(ScrollRunnable(12, worker, dependencyFuture), worker.backgroundExecutor)
        } catch (throwable: Throwable) {
            // The lock keeps the check of constraintsUnmet consistent with constraint callbacks
            // that may set it concurrently.
            synchronized(worker.constraintsLock) {
                if (worker.constraintsUnmet) {
                    worker.resultFuture.set(ListenableWorker.Result.Retry())
                } else {
                    worker.resultFuture.set(ListenableWorker.Result.failure())
                }
            }
        }
    }

    /**
     * Joins the queued strings into one preference value, writing the separator after every item.
     * For items "a" and "b" with separator "," the stored value is "a,b," with a trailing
     * separator. An empty queue stores an empty string.
     */
    private fun persistStrings() {
        val stack = this.target as PurchaseDetailsState
        // Holding the queue's lock keeps other threads from changing it while it is iterated.
        synchronized(stack.queue as ArrayDeque<*>) {
            val editor = (stack.preferences as SharedPreferences).edit()
            val key = stack.queueName as String
            val builder = StringBuilder()
            for (item in stack.queue as ArrayDeque<*>) {
                builder.append(item as String)
                builder.append(stack.itemSeparator as String)
            }
            // commit() writes synchronously, so this call blocks until the value is saved.
            editor.putString(key, builder.toString()).commit()
        }
    }

    override fun run() {
        when (this.kind) {
            0 -> (target as TicketFragmentBase).update()
            // Replays a delayed hover exit. The pending flag is cleared first, and the stored
            // event must still be the exit event, action 10.
            1 -> with(target as AssociatedProfile) {
                hoverExitPending = false
                val event = previousMotionEvent!!
                // Any other action means the stored event was overwritten after this task was
                // posted, which is treated as an illegal state.
                if (event.getActionMasked() != 10) {
                    throw IllegalStateException("The ACTION_HOVER_EXIT event was not cleared.".toString())
                }
                dispatchHoverExit(event)
            }
            2 -> {
                val holder = target as ContentWrapperHolder
                Trace.beginSection("measureAndLayout")
                try {
                    // Layout runs first so the semantics check sees the nodes' current bounds.
                    holder.view.measureAndLayout(true)
                } finally {
                    Trace.endSection()
                }

                Trace.beginSection("checkForSemanticsChanges")
                try {
                    holder.checkForSemanticsChanges()
                } finally {
                    Trace.endSection()
                }

                // Clearing the flag after the check allows the next change to schedule a new
                // check.
                holder.semanticsCheckScheduled = false
            }
            3 -> {
                val infoDialog = target as InfoDialog
                val context: Context? = infoDialog.getContext()
                // The dialog may no longer be attached when this runs, and then nothing is shown.
                if (context != null) {
                    InfoDialog.showTimestamp(infoDialog, context)
                }
            }
            4 -> {
                val messageDialog = target as MessageDialog
                try {
                    // Blocks the executing thread for 220 seconds. The activity is then finished
                    // only if the dialog is still added, and an interrupt skips that step
                    // silently.
                    Thread.sleep(220000L)
                    if (messageDialog.isAdded()) {
                        val activity: Activity? = messageDialog.getActivity()
                        activity?.finish()
                    }
                } catch (e: InterruptedException) {
                }
            }
            5 -> {
                val worker = target as CoroutineWorker
                // Propagates a cancelled future to the coroutine job that performs the work.
                if (worker.future.isCancelled) {
                    worker.job.cancel(null)
                }
            }
            6 -> {
                val bubble = target as InfoBubbleView
                // 8 is View.GONE, so the bubble is hidden and takes no layout space.
                bubble.setVisibility(8)
            }
            7 -> ScheduledUpdate.flush(target as ScheduledUpdate)
            8 -> {
                val scheduler = target as WorkScheduler
                (scheduler.guard as CriticalSectionGuard).runGuarded(TimeSetAdapter(scheduler, 10))
            }
            9 -> {
                // Folds all queued keyboard commands into at most one input restart and one show
                // or hide, then empties the queue. Clearing pendingRunnable first lets a new batch
                // be scheduled.
                val textInputState = target as TextInputState
                textInputState.pendingRunnable = null
                val stack = textInputState.commands
                val size = stack.size
                var keyboard: Boolean? = null
                var toggle: Boolean? = null

                if (size > 0) {
                    val items = stack.items
                    var index = 0
                    do {
                        val command = items[index] as KeyboardCommand
                        // Ordinals 0 and 1 set both flags. Ordinals 2 and 3 change only the
                        // show/hide choice, and are ignored once an ordinal 1 command has been
                        // seen. For a queue of an ordinal 0 command then a non-ShowKeyboard
                        // command of ordinal 2 or 3, keyboard ends true and toggle false.
                        when (command.ordinal) {
                            0 -> {
                                keyboard = true
                                toggle = keyboard
                            }
                            1 -> {
                                keyboard = false
                                toggle = keyboard
                            }
                            2, 3 -> if (keyboard != false) {
                                toggle = (command == KeyboardCommand.ShowKeyboard)
                            }
                        }
                    } while (++index < size)
                }
                stack.clear()

                val sb = textInputState.controller
                // Restarting input happens before showing or hiding when keyboard is true, and
                // after it when keyboard is false.
                if (keyboard == true) {
                    ((sb.inputMethodManager as LazyProperty<*>).getValue() as InputMethodManager).restartInput(sb.view as View)
                }
                if (toggle != null) {
                    if (toggle) ((sb.keyboardController as ControllerRef).delegate as SoftKeyboardControl).show()
                    else ((sb.keyboardController as ControllerRef).delegate as SoftKeyboardControl).hide()
                }
                if (keyboard == false) {
                    ((sb.inputMethodManager as LazyProperty<*>).getValue() as InputMethodManager).restartInput(sb.view as View)
                }
            }
            10 -> {
                val loader = target as FontMetadataLoader
                synchronized(loader.lock) {
                    // With no callback registered, the font is never fetched.
                    if (loader.callback == null) {
                        return
                    }
                }
                try {
                    val fontInfo = loader.retrieveFontInfo()
                    val resultCode = fontInfo.resultCode
                    if (resultCode == 2) {
                        synchronized(loader.lock) {
                        }
                    }
                    // Any result code other than 0 is raised as an error and reaches the onFailed
                    // path below.
                    if (resultCode != 0) {
                        throw RuntimeException("fetchFonts result is not OK. ($resultCode)")
                    }
                    val repo = try {
                        Trace.beginSection("EmojiCompat.FontRequestEmojiCompatConfig.buildTypeface")
                        val context = loader.context
                        val fonts = arrayOf(fontInfo)
                        // Both the typeface and the memory-mapped font file are required; if
                        // either is null, loading fails.
                        val typeface = TypefaceHelper.impl.createFromFontInfo(context, fonts, 0)
                        val buffer = ContextExtensions.mmap(loader.context, fontInfo.uri)
                        if (buffer == null || typeface == null) {
                            throw RuntimeException("Unable to open file.")
                        }
                        try {
                            Trace.beginSection("EmojiCompat.MetadataRepo.create")
                            // The metadata read from the mapped buffer is paired with the typeface
                            // to form the loaded result.
                            AnalyticsBridge(typeface, MetadataReader.read(buffer))
                        } finally {
                            Trace.endSection()
                        }
                    } finally {
                        Trace.endSection()
                    }
                    // The callback is read again under the lock because it may have changed during
                    // the fetch.
                    synchronized(loader.lock) {
                        val callback = loader.callback
                        callback?.onLoaded(repo)
                    }
                    // cleanUp runs after success and after failure alike.
                    loader.cleanUp()
                } catch (l: Throwable) {
                    synchronized(loader.lock) {
                        val callback = loader.callback
                        callback?.onFailed(l)
                    }
                    loader.cleanUp()
                }
            }
            11 -> runConstraintTracking()
            // Used as a completion listener, for example to stop constraint listening once a
            // worker's result is set.
            12 -> {
                val job = target as Job
                job.cancel(null)
            }
            13 -> {
                val picker = target as RadialPickerLayout
                // Copies the current AM/PM touch state into the circles view, then requests a
                // redraw to show the pressed state.
                val amOrPm = picker.touchingAmOrPm
                val circles = picker.amPmCircles
                circles.setAmOrPmPressed(amOrPm)
                circles.invalidate()
            }
            14 -> {
                val lifecycleOwner = target as ProcessLifecycleOwner
                // ON_PAUSE is sent only when no activity is resumed, and pauseWasSent records that
                // it went out.
                val pauseSent = lifecycleOwner.resumedCount == 0
                val registry = lifecycleOwner.lifecycleRegistry
                if (pauseSent) {
                    lifecycleOwner.pauseWasSent = true
                    registry.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE)
                }
                // ON_STOP requires both no started activity and an earlier pause, which keeps the
                // two events in order.
                val stopSent = lifecycleOwner.startedCount == 0 && lifecycleOwner.pauseWasSent
                if (stopSent) {
                    registry.handleLifecycleEvent(Lifecycle.Event.ON_STOP)
                    lifecycleOwner.stopWasSent = true
                }
            }
            15 -> run {
                val executor = target as FullyDrawnExecutor
                // The runnable is cleared only after run() returns, so if it throws, it stays
                // pending.
                val pending = executor.pendingRunnable
                if (pending != null) {
                    pending.run()
                    executor.pendingRunnable = null
                }
            }
            16 -> PendingReport.dispatch(target as PendingReport)
            17 -> updateRadialLayoutParams(target!!)
            18 -> {
                (target as CarouselLayoutManager).refreshKeylines()
            }
            19 -> {
                val tracker = target as ContentCaptureTracker
                // Sends text changes for semantics nodes since the last snapshot, then replaces
                // the snapshot with the current nodes. Nothing happens, and checkPending stays
                // set, while the tracker is disabled.
                if (tracker.isEnabled()) {
                    val view = tracker.view
                    view.measureAndLayout(true)
                    tracker.updateRemovedNodes(view.getSemanticsOwner().rootNode(), tracker.previousSnapshot)
                    tracker.updateAddedNodes(view.getSemanticsOwner().rootNode(), tracker.previousSnapshot)
                    val currentNodes = tracker.currentNodes()
                    val keys = currentNodes.keys
                    val metadata = currentNodes.metadata
                    // The metadata array holds one more word than the groups scanned. With three
                    // words, lastGroup is 1, so groups 0 and 1 are visited.
                    val lastGroup = metadata.size - 2
                    val previousNodes = tracker.previousNodes
                    // Walk the occupied slots: each metadata word holds eight control bytes
                    if (lastGroup >= 0) {
                        var group = 0
                        while (true) {
                            var word = metadata[group]
                            // A control byte with its high bit clear always clears the result's
                            // high bit for that byte, so the group is scanned whenever it holds at
                            // least one occupied slot.
                            if (((word.inv() shl 7) and word and MSBS) != MSBS) {
                                // Evaluates to 8 for every group before lastGroup and to 7 for
                                // lastGroup itself, because the inverted difference is negative
                                // only when group equals lastGroup.
                                val slotCount = 8 - (group - lastGroup).inv().ushr(31)
                                for (slot in 0 until slotCount) {
                                    // A control byte below 128 marks an occupied slot; the key
                                    // index is group times 8 plus the slot.
                                    if ((word and 0xffL) < 128L) {
                                        val key = keys[(group shl 3) + slot]
                                        val previous = previousNodes.get(key) as NodeSnapshot?
                                        val current = currentNodes.get(key) as BoundedNode?
                                        val node = current?.semanticsNode
                                        // Each key in the current map must map to a node; a
                                        // missing one is raised as an illegal state.
                                        if (node == null) {
                                            IntChecks.throwIllegalState("no value for specified key")
                                            throw NullPointerException()
                                        }
                                        val id = node.id
                                        val properties = node.config
                                        // A node with no earlier snapshot is new, so any text it
                                        // carries is sent without comparison.
                                        if (previous == null) {
                                            for (entry in properties as Iterable<Map.Entry<*, *>>) {
                                                val entryKey = entry.key
                                                val textKey = SemanticsProperties.Text
                                                if (entryKey == textKey) {
                                                    val list = properties.propertyMap.get(textKey) as List<*>?
                                                    tracker.sendTextUpdate(
                                                        id,
                                                        (if (list != null) CollectionUtils.firstOrNull(list) as TranslationText? else null).toString()
                                                    )
                                                }
                                            }
                                        } else {
                                            for (entry in properties as Iterable<Map.Entry<*, *>>) {
                                                val entryKey = entry.key as SemanticsPropertyKey<*>
                                                val textKey = SemanticsProperties.Text
                                                if (entryKey == textKey) {
                                                    val previousList = ConfigLookup.getOrNull(previous.unmergedConfig, textKey) as List<*>?
                                                    val previousText =
                                                        if (previousList != null) CollectionUtils.firstOrNull(previousList) as TranslationText? else null
                                                    val currentList = properties.propertyMap.get(textKey) as List<*>?
                                                    val currentText =
                                                        if (currentList != null) CollectionUtils.firstOrNull(currentList) as TranslationText? else null
                                                    // A node seen before sends an update only when its
                                                    // first text entry differs from the previous one.
                                                    if (previousText != currentText) {
                                                        tracker.sendTextUpdate(id, currentText.toString())
                                                    }
                                                }
                                            }
                                        }
                                    }
                                    // Shifting right by 8 bits brings the next slot's control byte
                                    // into the low byte.
                                    word = word shr 8
                                }
                                // A scan shorter than 8 happens only for the last group, so the
                                // walk ends there.
                                if (slotCount != 8) {
                                    break
                                }
                            }
                            if (group == lastGroup) {
                                break
                            } else {
                                group++
                            }
                        }
                    }
                    // The previous-node map is rebuilt from the current nodes so the next run
                    // compares against this state.
                    previousNodes.clear()
                    val latestNodes = tracker.currentNodes()
                    val latestKeys = latestNodes.keys
                    val latestValues = latestNodes.values
                    val latestMetadata = latestNodes.metadata
                    val lastLatestGroup = latestMetadata.size - 2
                    if (lastLatestGroup >= 0) {
                        var group = 0
                        while (true) {
                            var word = latestMetadata[group]
                            if (((word.inv() shl 7) and word and MSBS) != MSBS) {
                                val slotCount = 8 - (group - lastLatestGroup).inv().ushr(31)
                                for (slot in 0 until slotCount) {
                                    if ((word and 0xffL) < 128L) {
                                        val index = (group shl 3) + slot
                                        val key = latestKeys[index]
                                        val node = latestValues[index] as BoundedNode
                                        previousNodes.put(key, NodeSnapshot(node.semanticsNode, tracker.currentNodes()))
                                    }
                                    word = word shr 8
                                }
                                if (slotCount != 8) {
                                    break
                                }
                            }
                            if (group == lastLatestGroup) {
                                break
                            }
                            group++
                        }
                    }

                    // The root snapshot and the cleared flag complete the cycle; a later change
                    // must set checkPending again.
                    tracker.previousSnapshot = NodeSnapshot(view.getSemanticsOwner().rootNode(), tracker.currentNodes())
                    tracker.checkPending = false
                }
            }
            20 -> {
                val toggle = target as StateToggle
                toggle.setActive(false)
            }
            21 -> {
                val controller = target as FlipperController
                val animator = controller.binding.animator
                // Flips between the first two children; any child other than 0 switches back to 0.
                animator.setDisplayedChild(if (animator.getDisplayedChild() == 0) 1 else 0)
            }
            22 -> {
                val activity = target as Activity
                // A finishing activity is left alone, since recreating it would serve no purpose.
                if (!activity.isFinishing()) {
                    val sdk = Build.VERSION.SDK_INT
                    // From SDK 28 the platform recreate() is used directly.
                    if (sdk >= 28) {
                        activity.recreate()
                    } else {
                        val needsRelaunchCall = sdk == 26 || sdk == 27
                        val relaunchMethod = ActivityRecreation.relaunchMethod
                        // Try recreating through the activity thread; any failure falls back to recreate()
                        run recreation@{
                            // When a reflected member needed for this path is absent, the block
                            // exits and plain recreate() runs instead.
                            if ((needsRelaunchCall && relaunchMethod == null) ||
                                (ActivityRecreation.performStop2Method == null && ActivityRecreation.performStop3Method == null)
                            ) {
                                return@recreation
                            }
                            try {
                                // A null token or activity thread also exits to the plain
                                // recreate() fallback.
                                val token = ActivityRecreation.tokenField.get(activity) ?: return@recreation
                                val activityThread = ActivityRecreation.mainThreadField.get(activity) ?: return@recreation
                                val application = activity.getApplication()
                                val callbacks = RecreationCallbacks(activity)
                                // The lifecycle callbacks are registered before the relaunch so
                                // that they observe the recreated instance.
                                application.registerActivityLifecycleCallbacks(callbacks)
                                val handler = ActivityRecreation.mainHandler
                                // Two tasks are posted to the main handler, one before the
                                // relaunch and one in the finally block after it, whether or not
                                // the relaunch throws.
                                handler.post(FeatureFlagRunnable(17, callbacks, token, false))
                                try {
                                    if (sdk != 26 && sdk != 27) {
                                        activity.recreate()
                                    } else {
                                        // On SDK 26 and 27, the activity thread's relaunch method
                                        // is invoked with the token instead of calling recreate().
                                        relaunchMethod.invoke(activityThread, token, null, null, 0, false, null, null, false, false)
                                    }
                                } finally {
                                    handler.post(FeatureFlagRunnable(18, application, callbacks, false))
                                }
                                // Returning here skips the fallback after a successful attempt;
                                // any exception thrown in the try block lands on the fallback
                                // instead.
                                return
                            } catch (t: Throwable) {
                            }
                        }
                        activity.recreate()
                    }
                }
            }
            23 -> ListPurchasesFragment.handlePostedTask(target as ListPurchasesFragment)
            24 -> {
                val adapter = target as DelegatingAdapter
                adapter.refresh()
            }
            25 -> run {
                val fragment = target as ViewTicketFragment
                fragment.fetchSecureTicket(ViewTicketLambda(fragment, 6))
            }
            26 -> SearchFragment.handlePostedTask(target as SearchFragment)
            // Saves the queued strings to preferences; see persistStrings.
            27 -> persistStrings()
            28 -> {
                val packet = target as GestureOwner
                packet.request.getAction()
                // Completes the gesture's pending result with null, which releases whatever is
                // waiting on it.
                packet.completion.trySetResult(null)
            }
            else -> {
                val view = target as PurchaseDetailsView
                val container = view.detailsContainer
                // Attachment is skipped when the view has no details container.
                if (container != null) {
                    BiometricSupport.attach(
                        container,
                        PurchaseDetailsVisibility(view, 1)
                    )
                }
            }
        }
    }
}
