package app.datastore

/**
 * Groups the app status store with the last-selected-tab store and the upgrade note store.
 */
class AppComponents(
        val appStatus: AppStatusPreferences,
        /** The app's raw last-selected-tab store: holds the `lastSelectedTab` pref. */
        lastSelectedTabStore: LastSelectedTabStore,
        /** Holds the `rv` pref. */
        val upgradeNoteStore: UpgradeNoteDataStore
)
