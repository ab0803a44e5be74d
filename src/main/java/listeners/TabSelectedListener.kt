package listeners

import app.tabs.TabsAdapterDelegate
import com.google.android.material.tabs.TabLayout

/**
 * Tells the search screen which tab of the search list's tab row was picked, by its position.
 * [kind] 1 is that tab row. Leaving or reselecting a tab changes nothing.
 */
class TabSelectedListener(private val delegate: TabsAdapterDelegate, private val kind: Int) : TabLayout.OnTabSelectedListener {
    override fun onTabSelected(tab: TabLayout.Tab) {
        delegate.searchController.invoke(tab.position)
    }

    override fun onTabUnselected(tab: TabLayout.Tab) {
    }

    override fun onTabReselected(tab: TabLayout.Tab) {
    }
}
