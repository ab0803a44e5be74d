/*
 * Reacts to tab page selection by saving the tab index in shared preferences, setting the entered
 * route's selected tab, refreshing its key and redrawing the route card; scroll callbacks are
 * ignored.
 */
package app.routecard

import android.content.ContextWrapper
import app.context.AppHelpers
import app.context.UiUtils
import app.pager.PageChangeListener
import prefs.PreferenceChangeListener
import app.tabs.TabRules
import search.SearchType

class RouteCardTabListener(
    private val routeCard: RouteSelectionView,
) : PageChangeListener {

    override fun onPageScrollStateChanged(state: Int) {}

    override fun onPageScrolled(position: Int, positionOffset: Float) {}

    override fun onPageSelected(position: Int) {
        val tab =
            RouteCardTab.values().find {
                // Only a tab that matches the position and whose action is available counts;
                // otherwise this throws.
                it.position == position && TabRules.actionAvailable(it, routeCard)
            } ?: throw IllegalArgumentException("Could not find RouteCardTab for position $position")
        val context = routeCard.context
        val sharedPreferences = context.getSharedPreferences("backup_preference", 0)
        // The shared listener is created once, from the application context
        if (UiUtils.preferenceListener == null) {
            val listenerContext = if (context is ContextWrapper) context.applicationContext else context
            UiUtils.preferenceListener = PreferenceChangeListener(listenerContext, 0)
        }
        sharedPreferences.registerOnSharedPreferenceChangeListener(UiUtils.preferenceListener)
        AppHelpers.putInt(sharedPreferences, "RouteCard.LastUsedTabIndex", tab.position)
        // Tab and SearchType constants must share names, since valueOf throws for an unknown name.
        routeCard.enteredRoute.selectedTab = SearchType.valueOf(tab.name)
        // The key is refreshed before refreshViews runs.
        routeCard.enteredRoute.refreshLastKey()
        routeCard.refreshViews()
    }
}
