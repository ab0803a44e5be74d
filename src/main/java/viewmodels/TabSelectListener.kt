package viewmodels

import app.navigation.BottomNavTab
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * Holds the selected bottom-navigation tab and takes the user's tab selections.
 */
interface TabSelectListener {
    fun getTabState(): MutableStateFlow<BottomNavTab>

    fun setTab(tab: BottomNavTab)
}
