package app.tabs

import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout

/** Holds the search screen's tab row, which is its whole item view. */
class TabsViewHolder(val tabLayout: TabLayout) : RecyclerView.ViewHolder(tabLayout)
