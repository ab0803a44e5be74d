/*
 * Bundles several unrelated Runnable bodies into one class, and run() picks one by kind. Kind 0
 * steps a swipe-dismiss settle animation, reposting itself each animation frame until the drag
 * helper stops, then tells the behavior's listener. Kind 1 hands one lifecycle event to a registry
 * at most once. Kind 2 and every higher kind start a realtime departures refresh for a favorites
 * or nearby view through CoroutineLauncher. Each constructor fixes kind and decides what host and
 * argument hold, and run() casts them to match.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.ui

import android.view.View
import android.widget.LinearLayout
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleRegistry
import androidx.recyclerview.widget.RecyclerView
import app.payment.DataLoadCallback
import com.google.android.material.behavior.SwipeDismissBehavior
import launch.CoroutineLauncher
import app.ui2.AppLog
import app.ui2.LogFlags
import no.calvadex.mobile.view.module.realtime.RealtimeFavoritesView
import no.calvadex.mobile.view.module.realtime.RealtimeNearbyView
import app.account.DepartureRefreshCoroutine
import app.account.RealtimeDeparturesLoader

class DispatchRunnable : Runnable {
  // Selects which of the merged runnables this instance runs.
  @JvmField val kind: Int
  /**
   * The object a run acts on for kinds 0 and 2 and up; for kind 1 it holds the lifecycle event
   * instead.
   */
  @JvmField val host: Any?
  @JvmField val argument: Any?
  @JvmField var handled: Boolean

  /** [handled] under the name the views' lifecycle reads it by: a paused view marks its queued update not ready. */
  var ready: Boolean
    get() = handled
    set(value) {
      handled = value
    }

  /** [host], the view whose update this runnable runs. */
  val target: Any?
    get() = host

  /**
   * Refresh role: run() casts host to RealtimeFavoritesView for kind 2 and to RealtimeNearbyView
   * for higher kinds, and source only goes into the debug log.
   */
  constructor(layout: LinearLayout, source: String, kind: Int) {
    this.kind = kind
    this.host = layout
    this.argument = source
    this.handled = true
  }

  /**
   * The registry goes in argument and the event in host, the reverse of the other roles, and
   * handled starts false so the first run delivers the event.
   */
  constructor(registry: LifecycleRegistry, event: Lifecycle.Event) {
    this.kind = 1
    this.argument = registry
    this.host = event
    this.handled = false
  }

  /**
   * Here handled says whether the listener hears of the dismissal once settling ends.
   */
  constructor(behavior: SwipeDismissBehavior<*>, view: View, handled: Boolean) {
    this.kind = 0
    this.host = behavior
    this.argument = view
    this.handled = handled
  }

  override fun run() {
    val argument = this.argument
    val host = this.host
    when (kind) {
      0 -> {
        val behavior = host as SwipeDismissBehavior<*>
        val dragHelper = behavior.dragHelper
        val view = argument as View
        // continueSettling(true) moves the view one step and returns true while it is still
        // moving, so the runnable reposts itself for the next frame; with no drag helper yet,
        // settling counts as finished.
        if (dragHelper != null && dragHelper.continueSettling(true)) {
          view.postOnAnimation(this)
        } else if (handled) {
          val listener = behavior.listener
          listener?.onDismiss(view)
        }
      }
      // handled turns true after delivery, so running the same instance again does not repeat the
      // event.
      1 -> if (!handled) {
        (argument as LifecycleRegistry).handleLifecycleEvent(host as Lifecycle.Event)
        handled = true
      }
      2 -> {
        val realtimeFavoritesView = host as RealtimeFavoritesView
        val context = realtimeFavoritesView.context
        if (context != null) {
          val background = LogFlags.enabled
          AppLog.logDebug("RealtimeFavoritesView", "Starting favorites realtime update from " + (argument as String) + " thread " + Thread.currentThread().name)
          val dataStoreManager = realtimeFavoritesView.dataStoreManager
          val dialogController = realtimeFavoritesView.dialogController
          val offlineCardController = realtimeFavoritesView.offlineCardController
          val dataLoadCallback = DataLoadCallback(context, host as RealtimeFavoritesView, this, dialogController.dialogHost, dialogController, offlineCardController)
          val traceId = realtimeFavoritesView.traceId
          // The view's traceId goes both to the launcher and to the refresh coroutine, so both
          // carry the same id.
          CoroutineLauncher.launch(dataStoreManager, traceId, dataLoadCallback, DepartureRefreshCoroutine(traceId, null))
        }
      }
      else -> {
        val realtimeNearbyView = host as RealtimeNearbyView
        val context2 = realtimeNearbyView.context
        if (context2 != null) {
          // Before loading, the empty layout is hidden (8 is View.GONE) and the list shown (0 is
          // View.VISIBLE).
          val binding = realtimeNearbyView.binding
          (binding.emptyLayout as LinearLayout).setVisibility(8)
          (binding.recyclerView as RecyclerView).setVisibility(0)
          val background = LogFlags.enabled
          AppLog.logDebug("RealtimeNearbyView", "Starting nearby realtime update from " + (argument as String) + " thread " + Thread.currentThread().name)
          val dataStoreManager2 = realtimeNearbyView.dataStoreManager
          val dialogController2 = realtimeNearbyView.dialogController
          val offlinePageController = realtimeNearbyView.offlinePageController
          // Same wiring as the favorites case, but with the offline page controller and a loader
          // that also receives the data store manager.
          val dataLoadCallback2 = DataLoadCallback(context2, host as RealtimeNearbyView, this, dialogController2.dialogHost, dialogController2, offlinePageController)
          val traceId2 = realtimeNearbyView.traceId
          CoroutineLauncher.launch(dataStoreManager2, traceId2, dataLoadCallback2, RealtimeDeparturesLoader(dataStoreManager2, traceId2, null))
        }
      }
    }
  }
}

/**
 * The behavior's drag helper, null until it first handles a touch. The library keeps the field
 * package-private, so it is reached by reflection.
 */
private val SwipeDismissBehavior<*>.dragHelper: androidx.customview.widget.ViewDragHelper?
    get() = SwipeDismissBehavior::class.java.getDeclaredField("viewDragHelper")
        .apply { isAccessible = true }.get(this) as androidx.customview.widget.ViewDragHelper?
