package app.navigation

import viewmodels.TabSelectListener

// onClick lambdas for the navigation bar items.
class TabSelectAction(private val onSelect: TabSelectListener, private val variant: Int) : () -> Unit {
    override fun invoke() {
        when (variant) {
            0 -> onSelect.selectTab(BottomNavTab.RealtimeFavorites)
            1 -> onSelect.selectTab(BottomNavTab.TravelPlanner)
            2 -> onSelect.selectTab(BottomNavTab.CityBike)
            else -> onSelect.selectTab(BottomNavTab.Tickets)
        }
    }
}
