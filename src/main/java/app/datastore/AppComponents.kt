package app.datastore

import app.ui2.EventLog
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

    /** The remote event log; null until AppLog.initialize has kept the app's context. */
    fun getEventLog(): EventLog? {
        eventLog?.let { return it }
        val context = LogFlags.context ?: return null
        return EventLog.create(this, context).also { eventLog = it }
    }
}
