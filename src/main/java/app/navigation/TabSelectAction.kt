/*
 * Maps a variant number to a BottomNavTab and reports it through onSelect.setTab when invoked: 0
 * realtime, 1 travel planner, 2 city bike, any other value tickets.
 */
package app.navigation

import viewmodels.TabSelectListener

// onClick lambdas for the navigation bar items.
class TabSelectAction(private val onSelect: TabSelectListener, private val variant: Int) : () -> Unit {
    override fun invoke() {
        when (variant) {
            0 -> onSelect.setTab(BottomNavTab.RealtimeFavorites)
            1 -> onSelect.setTab(BottomNavTab.TravelPlanner)
            2 -> onSelect.setTab(BottomNavTab.CityBike)
            else -> onSelect.setTab(BottomNavTab.Tickets)
        }
    }
}
