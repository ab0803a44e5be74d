package app.navigation

import androidx.compose.material3.NavigationBarItemDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import app.context.IntChecks
import viewmodels.TabSelectListener

/**
 * The main screen's bottom navigation bar: an item for each tab shown and the "more" item
 * ([NavigationBarContent]); the selected item is the tab [onSelect] holds, and tapping one hands
 * its tab to [onSelect].
 */
@Composable
fun IntChecks.NavigationBar(
    onSelect: TabSelectListener,
    showTravelPlanner: Boolean,
    showCityBike: Boolean,
    cityBikeWide: Boolean,
    onMoreClick: () -> Unit,
) {
    val selectedTab = onSelect.getTabState().collectAsState()
    val itemColors = NavigationBarItemDefaults.colors()
    androidx.compose.material3.NavigationBar {
        NavigationBarContent(showTravelPlanner, itemColors, showCityBike, cityBikeWide, onMoreClick, selectedTab, onSelect)(this)
    }
}

/**
 * [NavigationBar] for the main screen, whose "more" action is one of the app's shared lambdas
 * (a function returning a value, which the bar ignores).
 */
@Composable
fun IntChecks.BottomNavBar(
    onSelect: TabSelectListener,
    showTravelPlanner: Boolean,
    showCityBike: Boolean,
    cityBikeWide: Boolean,
    onMoreClick: () -> Any?,
) {
    NavigationBar(onSelect, showTravelPlanner, showCityBike, cityBikeWide) { onMoreClick() }
}
