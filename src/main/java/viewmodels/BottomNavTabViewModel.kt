package viewmodels

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.bridge.DataStoreHolder
import app.datastore.LastSelectedTabStore
import app.datastore.PreferenceMapper
import app.datastore.StoreTagValueWriter
import app.navigation.BottomNavTab
import app.ui2.AppLog
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

/**
 * This business logic involves reading and writing to the DataStore.
 */
internal class BottomNavTabViewModel(
    private val bottomNavTabDataStore: LastSelectedTabStore
) : ViewModel(), TabSelectListener {

    /**
     * Seeded from the stored tab name, so the last selected tab is restored when the view model is
     * created.
     */
    private val tabState: MutableStateFlow<BottomNavTab> =
        MutableStateFlow(
            bottomNavTabDataStore.get(
                PreferenceMapper.DEFAULT_INSTANCE
            ).let { name ->
                // An unknown stored tab name falls back to the tickets tab
                try {
                    BottomNavTab.valueOf(name)
                } catch (e: IllegalArgumentException) {
                    BottomNavTab.Tickets
                }
            }
        )
    /**
     * Holds the tab that was active before the most recent successful change.
     */
    private var tab = BottomNavTab.Tickets

    /** The tab that was active before the last change, where a cancelled screen goes back to. */
    val previousTab: BottomNavTab
        get() = tab

    /** Makes [tab] the active tab, as [setTab] does; the screens call it by this name. */
    fun selectTab(tab: BottomNavTab) = setTab(tab)

    override fun getTabState(): MutableStateFlow<BottomNavTab> {
        return tabState
    }

    override fun setTab(tab: BottomNavTab) {
        // Selecting the tab that is already active does nothing: nothing is logged or written.
        if (tab == tabState.value) return
        AppLog.logInfo(
            "BottomNavTabViewModel",
            "Active tab ${tabState.value} -> $tab",
            true
        )
        // The write runs first; the visible state changes only after the store accepted the new
        // tab name.
        viewModelScope.launch {
            try {
                val writer = StoreTagValueWriter(
                    tab.name,
                    null
                )
                DataStoreHolder.write(
                    bottomNavTabDataStore.preferencesDataStore,
                    writer
                )
            } catch (ex: Exception) {
                AppLog.logWarnThrowable("BottomNavTabViewModel", "setTab feilet", ex, true)
                // On a failed write the state is left unchanged, so the screen keeps showing the
                // tab that is still stored.
                return@launch
            }
            try {
                // The previous tab is recorded before the state flow is overwritten.
                this@BottomNavTabViewModel.tab = tabState.value
                tabState.value = tab
            } catch (ex: Exception) {
                AppLog.logWarnThrowable("BottomNavTabViewModel", "setTab feilet", ex, true)
            }
        }
    }
}
