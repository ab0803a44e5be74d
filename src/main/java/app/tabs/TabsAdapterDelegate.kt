/*
 * Supplies the RecyclerView row that shows a TabLayout on the search screen. isForViewType claims
 * every position holding a TabsItem. onCreateViewHolder builds the tab bar once per holder, with
 * two tabs (search and stop) in compact layout or one search tab otherwise. onBindViewHolder then
 * only selects the tab at the item's selectedItemPosition.
 */
package app.tabs

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import delegates.AdapterDelegate
import shapes.CardShapeDrawable as TabBaseDrawable
import extensions.colorOf
import extensions.hostContext
import extensions.setRootView
import org.jetbrains.anko.AnkoContext as ComposeHosts
import listeners.TabSelectedListener
import no.calvadex.mobile.reise.R
import no.calvadex.mobile.reise.search.SearchFragmentAction
import androidx.recyclerview.widget.RecyclerView.ViewHolder as BaseViewHolder
import androidx.recyclerview.widget.RecyclerView.LayoutParams as CardLayoutParams
import app.bridge.ReportHelper
import dimens.DimenUtils

class TabsAdapterDelegate(val searchController: SearchFragmentAction,
                          val compactLayout : Boolean) : AdapterDelegate() {
    override fun isForViewType(position: Int, items: List<Any>): Boolean {
        return items[position] is TabsItem
    }

    override fun onBindViewHolder(items: List<Any>, position: Int, holder: BaseViewHolder, payloads: MutableList<Any>) {
        val holder = holder as TabsViewHolder;
        val item = items[position] as TabsItem;

        // getTabAt returns null for an index outside the tab count, so an out-of-range position
        // selects nothing.
        holder.tabLayout.getTabAt(item.selectedItemPosition)?.select();
    }

    override fun onCreateViewHolder(parent: RecyclerView): BaseViewHolder {
        val root = ComposeHosts.create(parent.context, parent)
        var tabLayout = TabLayout(root.hostContext())

        // RecyclerView.LayoutParams spanning the full width, with half-spacing margins on the left
        // and right only.
        val layoutParams = CardLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        val margins = DimenUtils.pixelSize(R.dimen.spacing_half, tabLayout.context)
        layoutParams.leftMargin = margins
        layoutParams.rightMargin = margins
        tabLayout.layoutParams = layoutParams

        val tabs = tabLayout.tabs

        if (compactLayout) {
            val searchTab = tabLayout.newTab()
                .setText(R.string.search_header);
            // The second argument selects the new tab only when tabs is empty.
            tabLayout.addTab(searchTab, tabs.isEmpty())

            val stopTab = tabLayout.newTab()
                .setText(R.string.search_header_stop);
            tabLayout.addTab(stopTab, tabs.isEmpty())

            // Compact layout uses an orange indicator; the single-tab layout below uses the brand
            // primary colour.
            tabLayout.setSelectedTabIndicatorColor(tabLayout.colorOf(R.color.orange_90))
            tabLayout.setTabTextColors(
                    tabLayout.colorOf(R.color.grayscale_100),
                    tabLayout.colorOf(R.color.grayscale_5)
            )
        } else {
            val searchTab = tabLayout.newTab()
                .setText(R.string.search_header);
            tabLayout.addTab(searchTab, tabs.isEmpty())

            tabLayout.setSelectedTabIndicatorColor(tabLayout.colorOf(R.color.brand_primary_100))
            tabLayout.setTabTextColors(
                    tabLayout.colorOf(R.color.grayscale_100),
                    tabLayout.colorOf(R.color.grayscale_5)
            )
        }

        tabLayout.addOnTabSelectedListener(TabSelectedListener(this, 1));
        val helper = ReportHelper(tabLayout)
        // The cast throws ClassCastException if helper.secondary is not a CardShapeDrawable.
        val tabBase = helper.secondary as TabBaseDrawable
        // invalidateSelf after each change asks the drawable to redraw with the rounded start,
        // rounded end and new paint colour.
        tabBase.roundedStart = true;
        tabBase.invalidateSelf();
        tabBase.roundedEnd = true;
        tabBase.invalidateSelf();

        tabBase.paint.setColor(tabLayout.colorOf(R.color.brand_primary_100));
        tabBase.invalidateSelf();

        // The tab layout becomes the row's root view and is also handed to the holder that later
        // binds use.
        root.setRootView(tabLayout);
        return TabsViewHolder(tabLayout);
    }
}
