package app.datastore

import android.content.Context
import app.sheet.AbstractSheetContent
import app.ui2.EventLog
import kotlinx.coroutines.Job
import launch.CoroutineLauncher
import no.calvadex.mobile.restful.TraceId
import app.ui2.LogFlags

/**
 * Groups the app status store with the last-selected-tab store and the upgrade note store.
 */
class AppComponents(
        val appStatus: AppStatusPreferences,
        /** The app's raw last-selected-tab store: holds the `lastSelectedTab` pref. */
        lastSelectedTabStore: LastSelectedTabStore,
        /** Holds the `rv` pref. */
        val upgradeNoteStore: UpgradeNoteDataStore
) {

    private var eventLog: EventLog? = null

    /** The app status store, as the database set-up reads its migration flags from it. */
    val preferences: AppStatusPreferences
        get() = appStatus

    /** The device's registration and network state, read from the context AppLog keeps. */
    val settings: DeviceSettings
        get() = DeviceSettings(LogFlags.context)

    /**
     * Runs a screen's data task with this data-store manager, as [CoroutineLauncher.launch] does:
     * [servicePromise] off the main thread, [completion] hearing of it on the main thread.
     */
    fun <T> singleResponse(traceId: TraceId, completion: AbstractSheetContent, servicePromise: suspend (Context) -> T): Job =
        CoroutineLauncher.launch(this, traceId, completion, servicePromise)

    /** The remote event log; null until AppLog.initialize has kept the app's context. */
    fun getEventLog(): EventLog? {
        eventLog?.let { return it }
        val context = LogFlags.context ?: return null
        return EventLog.create(this, context).also { eventLog = it }
    }

    /** The upgrade note store, under the name the purchase list reads it by. */
    val userStore: UpgradeNoteDataStore
        get() = upgradeNoteStore

    /** The upgrade note store, under the name the ticket list's header reads it by. */
    val upgradeNoteDataStore: UpgradeNoteDataStore
        get() = upgradeNoteStore

    /** The app status store, which keeps the backend's availability note (the user message). */
    val availableNoteDataStore: AppStatusPreferences
        get() = appStatus

    companion object {
        /** A screen's data task run with [app], as [CoroutineLauncher.launch] runs it. */
        fun <T> launch(app: AppComponents, traceId: TraceId, owner: AbstractSheetContent, task: suspend (Context) -> T): Job =
            CoroutineLauncher.launch(app, traceId, owner, task)
    }
}
