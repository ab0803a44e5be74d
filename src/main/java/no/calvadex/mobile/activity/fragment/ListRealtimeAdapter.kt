package no.calvadex.mobile.activity.fragment

import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import favorites.FavoriteSource

/**
 * The realtime screen's pages, one per [TabType] in its order: the traveller's favorites and the
 * stops nearby. Each page gets the screen's [source] under the favorite source key.
 */
class ListRealtimeAdapter(private val source: FavoriteSource, fragment: Fragment) : FragmentStateAdapter(fragment) {

    override fun getItemCount(): Int = TabType.entries.size

    override fun createFragment(position: Int): Fragment {
        val page = when (TabType.entries[position]) {
            TabType.FAVORITES -> ListRealtimeFavoritesFragment()
            TabType.NEARBY -> ListRealtimeNearbyFragment()
        }
        page.arguments = bundleOf(FavoriteSource.EXTRA_KEY to source.name)
        return page
    }
}
