package app.navigation

import kotlinx.coroutines.flow.MutableStateFlow
import viewmodels.TabSelectListener

/** A tab listener for the bar's samples: the first tab stays selected and taps change nothing. */
class NoOpTabSelectListener : TabSelectListener {
    private val tabState = MutableStateFlow(BottomNavTab.TravelPlanner)

    override fun getTabState(): MutableStateFlow<BottomNavTab> = tabState

    override fun setTab(tab: BottomNavTab) {
    }
}
