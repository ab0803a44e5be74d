package app.tabs

import com.google.android.material.tabs.TabLayout

/**
 * A tab listener that only cares about a tab becoming selected; the other two events are of no
 * interest to its users.
 */
class OnTabSelectedAdapter(private val onSelected: (TabLayout.Tab) -> Unit) : TabLayout.OnTabSelectedListener {
    override fun onTabSelected(tab: TabLayout.Tab) {
        onSelected(tab)
    }

    override fun onTabUnselected(tab: TabLayout.Tab) {
    }

    override fun onTabReselected(tab: TabLayout.Tab) {
    }
}
