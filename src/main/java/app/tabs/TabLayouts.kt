package app.tabs

import com.google.android.material.tabs.TabLayout

/**
 * The tabs of this layout as a live list: it reads the layout's current tabs on every call, so a
 * check made after an addTab sees the new tab.
 */
val TabLayout.tabs: List<TabLayout.Tab>
    get() = object : AbstractList<TabLayout.Tab>() {
        override val size: Int get() = tabCount
        override fun get(index: Int): TabLayout.Tab = getTabAt(index)!!
    }
