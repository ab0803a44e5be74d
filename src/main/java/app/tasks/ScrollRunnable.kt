/*
 * A Runnable that packs thirty unrelated one-shot actions behind `kind` (0 to 28 plus a default),
 * casting `wrapped` and `runnable` to whatever each branch expects. It holds no state beyond these
 * two references and the kind, so the same instance does the same thing each time it runs. Several
 * branches bridge to asynchronous results: they complete futures or TaskCompletionSources, cancel
 * work, or schedule the next task. Others forward a UI value to a fragment, activity or adapter.
 * Which thread runs it is decided by whoever posts it. A kind paired with the wrong argument types
 * fails with ClassCastException inside `run()`.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.tasks

import androidx.activity.OnBackPressedDispatcher as BackPressedDispatcher
import androidx.activity.ComponentActivity as BaseComponentActivity
import android.app.job.JobParameters
import android.content.Context
import android.content.Intent
import android.database.SQLException
import android.graphics.Typeface
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.os.Process
import android.os.StrictMode
import android.util.Log
import android.util.LongSparseArray
import android.widget.EditText
import androidx.lifecycle.MutableLiveData as S_2
import androidx.lifecycle.l_2
import androidx.profileinstaller.ProfileInstallerInitializer
import androidx.recyclerview.widget.RecyclerView
import androidx.work.impl.workers.ConstraintTrackingWorker
import app.ui.common.PeriodParser
import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.android.material.datepicker.C_2
import com.google.android.material.datepicker.y_2
import com.google.common.util.concurrent.ListenableFuture
import com.google.firebase.messaging.FirebaseMessaging
import com.wdullaer.materialdatetimepicker.time.RadialPickerLayout
import completion.FutureCompleter
import concurrent.Cancellation
import androidx.work.impl.utils.futures.SettableFuture as SettableResult
import app.model.parcel.DownloadProgress
import eventdata.EventPayload
import events.EventDispatcher
import executors.DelegateFuture
import executors.PriorityThreadFactory
import androidx.core.content.res.ResourcesCompat.FontCallback
import futures.FutureSupport
import androidx.core.os.HandlerCompat
import inject.ProviderHandler
import inject.ValueProvider
import installations.InstallationsClient
import intents.IntentHandler
import java.util.Date
import java.util.Random
import java.util.concurrent.Callable
import java.util.concurrent.CountDownLatch
import androidx.work.impl.constraints.ConstraintListener
import lists.ListUpdateHelper
import no.calvadex.mobile.activity.fragment.ConfirmPurchaseFragment
import no.calvadex.mobile.activity.fragment.PickZoneOnMapFragment
import no.calvadex.mobile.activity.fragment.SettingsFragment
import no.calvadex.mobile.feature.phoneNumber.smsCode.RegistrationEnterSmsVerificationCodeFragment
import no.calvadex.mobile.reise.settings.myplaces.editmyplace.EditMyPlaceActivity
import com.google.android.datatransport.Priority
import purchaseresponse.PurchaseResponse as PurchaseResult
import recycler.RecyclerAdapter
import androidx.work.ListenableWorker.Result.Retry as RetryResult
import runnables.ContextTask
import sender.BlockingSender
import androidx.work.impl.background.greedy.TimeLimiter as WorkTimeoutController
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog as TimeSetDialog
import app.tasks.AnyConstraintTracker as ConstraintTracker
import com.google.android.datatransport.runtime.TransportImpl
import com.google.android.datatransport.runtime.TransportRuntime as TransportManager
import translation.TranslationResponses
import translation.TranslationTarget
import androidx.work.impl.StartStopToken
import androidx.work.impl.WorkerWrapper as WorkRunner
import androidx.work.impl.utils.SerialExecutorImpl as SerialExecutor
import androidx.work.impl.utils.WorkForegroundRunnable as WorkForegroundTask

/**
 * Runnable whose [kind] selects the action performed with [wrapped] and [runnable].
 */
class ScrollRunnable(
    kind: Int,
    val wrapped: Any?,
    val runnable: Any?
) : Runnable {
    val kind: Int

    init {
        this.kind = kind
    }

    override fun run() {
        when (kind) {
            // Kind 0 hands a provider to a waiting handler exactly once. Under the lock it takes
            // the handler out, clears it and records the provider as `delegate`.
            0 -> {
                this.wrapped as JourneyResultsCoroutine
                this.runnable as ValueProvider
                val handler: ProviderHandler?
                if (wrapped.delegate != JourneyResultsCoroutine.NOT_PROVIDED) {
                    throw IllegalStateException("provide() can be called only once.")
                }
                synchronized(wrapped) {
                    handler = wrapped.handler
                    wrapped.handler = null
                    wrapped.delegate = runnable
                }
                // The handler runs after the synchronized block ends, so its work does not hold
                // the lock on `wrapped`.
                handler!!.handle(runnable)
                return
            }

            // While `values` is null the provider is queued in `pendingProviders`. Once `values`
            // exists, the provider is resolved at once with `get()` and its result appended. The
            // lock keeps the null check and the add together.
            1 -> {
                wrapped as LazyProviderSet
                runnable as ValueProvider
                synchronized(wrapped) {
                    if (wrapped.values == null) {
                        wrapped.pendingProviders.add(runnable)
                    } else {
                        wrapped.values!!.add(runnable.get())
                    }
                }
            }

            // This branch changes the current thread's priority and optional StrictMode policy
            // before running the task. It is meant to run on the thread that will execute
            // `runnable`.
            2 -> {
                wrapped as PriorityThreadFactory
                Process.setThreadPriority(wrapped.priority)
                val policy: StrictMode.ThreadPolicy? = wrapped.threadPolicy
                if (policy != null) {
                    StrictMode.setThreadPolicy(policy)
                }
                ((runnable) as Runnable).run()
            }

            // Kind 3 runs the Callable and completes the DelegateFuture held by the completer, or
            // reports any Exception through `fail`.
            3 -> {
                this.wrapped as Callable<*>
                this.runnable as FutureCompleter
                try {
                    val value = wrapped.call()
                    val future = runnable.future as DelegateFuture
                    // A null result is replaced by NULL_VALUE because null is the expected-value
                    // argument of the compare-and-set below.
                    val stored = value ?: FutureSupport.NULL_VALUE
                    // The CAS succeeds only while the future holds no value, so completion
                    // listeners fire at most once even if something else completed it first.
                    if (FutureSupport.ATOMIC_HELPER.casValue(future, null, stored)) {
                        FutureSupport.complete(future)
                    }
                } catch (e: Exception) {
                    runnable.fail(e)
                }
            }

            4 -> {
                this.wrapped as WorkRunner
                this.runnable as ListenableFuture<*>
                // The given future is cancelled with interruption only when the WorkRunner's own
                // future holds a Cancellation. Otherwise this branch does nothing.
                if (wrapped.future.value is Cancellation) {
                    runnable.cancel(true)
                }
            }

            5 -> {
                this.wrapped as WorkTimeoutController
                this.runnable as StartStopToken
                // Stops the work identified by the start/stop token through the launcher.
                wrapped.launcher.stopWork(runnable, 3)
            }

            6 -> (wrapped as RegistrationEnterSmsVerificationCodeFragment)
                .doSmsCodeVerificationAndErrorHandling(runnable as String)

            // `jobFinished` with false tells JobScheduler the job needs no reschedule.
            7 -> {
                (wrapped as JobInfoSchedulerService).jobFinished(runnable as JobParameters, false)
            }

            8 -> {
                this.wrapped as S_2<Any?>
                this.runnable as List<*>
                wrapped.m(runnable)
            }

            // Each listener receives the tracker's `currentState`, read again for every listener.
            9 -> for (c in wrapped as List<ConstraintListener<Any?>>) {
                c.onConstraintChanged((runnable as ConstraintTracker).currentState)
            }

            10 -> {
                this.wrapped as WorkForegroundTask
                this.runnable as SettableResult<Any?>
                // A cancelled source future cancels the result. Otherwise the result follows
                // whatever future `startWork()` returns.
                when (wrapped.future.value) {
                    is Cancellation -> runnable.cancel(true)
                    else -> runnable.setFuture(wrapped.worker.startWork())
                }
            }

            // Kind 11 forces an upload at HIGHEST priority, but only when the transport is a
            // TransportImpl. An SQLException is swallowed so the latch still counts down and a
            // waiting sender is released.
            11 -> {
                this.wrapped as BlockingSender
                try {
                    val transport = wrapped.transport
                    val priority = Priority.HIGHEST
                    if (transport.isTransportImpl) {
                        val target = transport.target.withPriority(priority)
                        TransportManager.getInstance().uploader.upload(target, 1)
                    } else if (Log.isLoggable(PeriodParser.getTag("ForcedSender"), 5)) {
                        StringBuilder("Expected instance of `TransportImpl`, got `").append(transport)
                    }
                } catch (e: SQLException) {
                }
                ((runnable) as CountDownLatch).countDown()
            }

            12 -> {
                this.wrapped as ConstraintTrackingWorker
                this.runnable as ListenableFuture<*>
                // Under the lock on `n`, a set `t` turns the result into Retry. Otherwise the
                // result follows the given future.
                synchronized(wrapped.n) {
                    if (wrapped.t) {
                        wrapped.u.set(RetryResult())
                    } else {
                        wrapped.u.setFuture(runnable)
                    }
                }
            }

            13 -> {
                ((wrapped) as RadialPickerLayout).O = true
                // The first element of the Boolean array is passed as a flag to `b` together with
                // `Q`. The value is then adjusted by `e`, applied by `d` and reported to the
                // dialog.
                val aBoolean = ((runnable) as Array<Boolean>)[0]
                wrapped.f = wrapped.b(wrapped.Q, aBoolean, false)
                wrapped.f = wrapped.e(wrapped.f, wrapped.getCurrentItemShowing())
                wrapped.d(wrapped.f, true, wrapped.getCurrentItemShowing())
                (wrapped.m as TimeSetDialog).onValueSelected(wrapped.f)
            }

            14 -> (wrapped as EventDispatcher).dispatch(runnable as EventPayload, Unit)

            15 -> {
                wrapped as l_2
                runnable as Runnable
                // `offer` returns false when `d` refuses the runnable, which is turned into an
                // exception. `a()` is called only after a successful enqueue.
                if (!wrapped.d.offer(runnable)) {
                    throw IllegalStateException("cannot enqueue any more runnables")
                }
                wrapped.a()
            }

            16 -> {
                wrapped as BaseComponentActivity
                this.runnable as BackPressedDispatcher
                addObserverForBackInvoker(wrapped, runnable)
            }

            // Kind 17 assembles a three-line error from string resources. Spaces in the input and
            // in the formatted date become non-breaking spaces, so each value stays on one line.
            17 -> {
                wrapped as y_2
                val context = wrapped.b.context
                val errorMessage = String.format(
                    context.getString(2131952500),
                    (runnable as String).replace(' ', '\u00A0')
                )
                wrapped.b.setError(
                    context.getString(2131952498)
                            + "\n" + errorMessage + "\n" + String.format(
                        context.getString(2131952499),
                        wrapped.f
                            .format(Date(C_2.d().getTimeInMillis())).replace(' ', '\u00A0')
                    )
                )
                // `getError()` is called on `C` and its return value is not used.
                wrapped.C.getError()
                wrapped.w.a()
            }

            18 -> TranslationResponses.deliver(wrapped as TranslationTarget, runnable as LongSparseArray<*>)

            19 -> EditMyPlaceActivity.focusInput((wrapped) as EditMyPlaceActivity, (runnable) as EditText)

            // Without a header, item 0 is refreshed through a range notification of length 1. With
            // a header, `notifyItem(0)` is used. A null adapter is skipped in both cases.
            20 -> {
                wrapped as ListUpdateHelper
                this.runnable as RecyclerView
                if (wrapped.header == null) {
                    val adapter = runnable.adapter as RecyclerAdapter?
                    if (adapter != null) {
                        adapter.observable.notifyRange(0, 1)
                    }
                } else {
                    (runnable.adapter as RecyclerAdapter?)?.notifyItem(0)
                }
            }

            // `scheduleNext` sits in `finally`, so the serial executor moves on to its next task
            // even if this task throws.
            21 -> {
                this.wrapped as SerialExecutor
                try {
                    this.runnable as Runnable
                    runnable.run()
                } finally {
                    wrapped.scheduleNext()
                }
            }

            22 -> {
                val handler: Handler = run {
                    // From API 28, `createAsync` gives a handler whose messages are not held back
                    // by synchronous barriers. Older versions use a plain main-thread Handler.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P)
                        HandlerCompat.createAsync(Looper.getMainLooper())
                    else Handler(Looper.getMainLooper())
                }
                // `maxOf(1000, 1)` is 1000, so `nextInt` yields 0 to 999 and the delay is 5000 to
                // 5999 ms; a draw of 250 gives 5250 ms.
                val delayInMs =
                    Random().nextInt(maxOf(1000, 1)) + 5000
                // The Context is wrapped in a kind-1 ContextTask, which runs on the main looper
                // after the delay.
                handler.postDelayed(ContextTask(1, runnable as Context), delayInMs.toLong())
            }

            // Forwards the purchase result to the fragment's static handler.
            23 -> ConfirmPurchaseFragment.handlePurchaseResult(
                wrapped as ConfirmPurchaseFragment,
                (runnable as PurchaseResult)
            )


            // Reports the offline download progress to the fragment's page controller.
            24 -> {
                (wrapped as PickZoneOnMapFragment).offlinePageController
                    .updateProgress(runnable as DownloadProgress)
            }

            25 -> {
                SettingsFragment.applySetting(wrapped as SettingsFragment, runnable as String)
            }

            26 -> {
                IntentHandler.handle(runnable as Intent)
            }

            // Any Exception from `a()` fails the Task instead of escaping to the executing thread.
            // Otherwise its return value becomes the Task result.
            27 -> {
                val completion = runnable as TaskCompletionSource<Any?>
                wrapped as FirebaseMessaging
                try {
                    completion.setResult(wrapped.a())
                } catch (e: Exception) {
                    completion.setException(e)
                }
            }

            // The installation lookup uses `getBlocking()`, so this branch holds its thread until
            // it returns. Any Exception fails the Task.
            28 -> {
                val completion = runnable as TaskCompletionSource<Any?>
                wrapped as InstallationsClient
                try {
                    completion.setResult(wrapped.getBlocking())
                } catch (e: Exception) {
                    completion.setException(e)
                }
            }

            else -> (wrapped as FontCallback).onTypefaceLoaded((runnable as Typeface))
        }
    }
}
