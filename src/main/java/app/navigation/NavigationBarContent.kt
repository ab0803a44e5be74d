/*
 * Renders the bottom navigation bar items inside the caller's RowScope in a fixed order: optional
 * travel planner, optional city bike, tickets, realtime favorites, then a more item. Each tab item
 * is highlighted when the shared selectedTab state equals its own BottomNavTab. Clicks go through
 * a TabSelectAction whose variant number picks the tab passed to onSelect.setTab. The more item
 * never reads that state and calls onMoreClick instead. Every item gets the shared semantics and
 * its own test tag for UI tests.
 */
package app.navigation

import no.calvadex.mobile.R
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.NavigationBarItem
import androidx.compose.material3.NavigationBarItemColors
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.semantics
import app.compose.SamplePreviewLambda
import screen.ScreenContent
import app.ui2.LocaleUtils
import viewmodels.TabSelectListener

// Content of the navigation bar: one item per tab plus the "more" item.
class NavigationBarContent(
    private val showTravelPlanner: Boolean,
    private val itemColors: NavigationBarItemColors,
    private val showCityBike: Boolean,
    private val cityBikeWide: Boolean,
    private val onMoreClick: () -> Unit,
    private val selectedTab: State<BottomNavTab>,
    private val onSelect: TabSelectListener,
) {
    @Composable
    operator fun invoke(innerScope: RowScope) {
        // The with(innerScope) block is what makes Modifier.weight, a RowScope extension, usable
        // on the city bike item.
        with(innerScope) {
            // TabSelectAction variant 1 maps to TravelPlanner, so these numbers must stay in step
            // with the when in TabSelectAction.invoke.
            if (showTravelPlanner) {
                NavigationBarItem(
                    selected = selectedTab.value == BottomNavTab.TravelPlanner,
                    onClick = TabSelectAction(onSelect, 1),
                    icon = { ScreenContent(selectedTab, 6)() },
                    modifier = Modifier
                        .semantics { NavItemSemantics.travelPlannerSemantics.invoke(this) }
                        .testTag("nav_bar_travel_planner"),
                    colors = itemColors,
                    label = BundleSerializer.travelPlannerLabel,
                )
            }
            // Either flag shows the item, so cityBikeWide alone is enough to show it even when
            // showCityBike is false.
            if (showCityBike || cityBikeWide) {
                // cityBikeWide picks the wide label and icon resources; otherwise the standard
                // ones are used.
                val cityBikeLabelRes = if (cityBikeWide) R.string.nav_city_bike_wide else R.string.nav_city_bike
                val cityBikeIconRes =
                    if (cityBikeWide) R.drawable.ic_nav_bicycle_wide
                    else R.drawable.ic_nav_bicycle
                // Only the first locale in the configuration's list is checked.
                val isNordic = LocaleUtils.isNordicLocale(LocalConfiguration.current.locales[0])
                // Example: cityBikeWide true with a Nordic first locale gives this item weight
                // 1.3f; any other combination gives 1f.
                NavigationBarItem(
                    selected = selectedTab.value == BottomNavTab.CityBike,
                    onClick = TabSelectAction(onSelect, 2),
                    icon = { SamplePreviewLambda(cityBikeIconRes, 2)() },
                    label = { SamplePreviewLambda(cityBikeLabelRes, 3)() },
                    modifier = Modifier
                        .weight(if (cityBikeWide && isNordic) 1.3f else 1f)
                        .semantics { NavItemSemantics.cityBikeSemantics.invoke(this) }
                        .testTag("nav_bar_citybike"),
                    colors = itemColors,
                )
            }
            // Tickets and realtime items are always shown; tickets uses variant 3, which lands in
            // the else branch of TabSelectAction.
            NavigationBarItem(
                selected = selectedTab.value == BottomNavTab.Tickets,
                onClick = TabSelectAction(onSelect, 3),
                icon = { ScreenContent(selectedTab, 4)() },
                modifier = Modifier
                    .semantics { NavItemSemantics.ticketsSemantics.invoke(this) }
                    .testTag("nav_bar_ticket"),
                colors = itemColors,
                label = BundleSerializer.ticketsLabel,
            )
            // Variant 0 selects RealtimeFavorites.
            NavigationBarItem(
                selected = selectedTab.value == BottomNavTab.RealtimeFavorites,
                onClick = TabSelectAction(onSelect, 0),
                icon = { ScreenContent(selectedTab, 5)() },
                modifier = Modifier
                    .semantics { NavItemSemantics.realtimeSemantics.invoke(this) }
                    .testTag("nav_bar_realtime"),
                colors = itemColors,
                label = BundleSerializer.realtimeLabel,
            )
            // selected is fixed at false, so the more item never highlights, and its click
            // bypasses onSelect.
            NavigationBarItem(
                selected = false,
                onClick = onMoreClick,
                icon = BundleSerializer.moreIcon,
                modifier = Modifier
                    .semantics { NavItemSemantics.moreSemantics.invoke(this) }
                    .testTag("nav_bar_more"),
                colors = itemColors,
                label = BundleSerializer.moreLabel,
            )
        }
    }
}
