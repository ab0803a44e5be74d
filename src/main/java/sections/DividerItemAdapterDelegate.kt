package sections

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.adapter.AdapterDelegate
import app.search.adapter.EmptyRecentsViewHolder
import app.search.adapter.SearchAdapterDelegate
import dimens.DimenUtils.dimenPixels
import no.calvadex.mobile.R

/**
 * The journey search list's rows that stand in for results: [kind] 0 is the [SectionItem] that
 * takes the place of an empty section of recents (a line saying the section has nothing yet), 1
 * the error card of a failed search ([app.error.ErrorItem]) and 2 the card saying a search found
 * nothing ([app.transit.results.NoResultsItem]). The two cards are the search lists' own rows,
 * made and bound by [SearchAdapterDelegate] of the same kind.
 */
class DividerItemAdapterDelegate(private val kind: Int) : AdapterDelegate() {

    private val cardRows = SearchAdapterDelegate(kind)

    override fun isForViewType(position: Int, items: List<*>): Boolean =
        if (kind == 0) items[position] is SectionItem else cardRows.isForViewType(position, items)

    override fun createViewHolder(parent: RecyclerView): RecyclerView.ViewHolder {
        if (kind != 0) return cardRows.createViewHolder(parent)
        // The same row as the other search lists' "no recent places" line.
        val view = LayoutInflater.from(parent.context).inflate(R.layout.component_recents_removed, parent, false)
        (view.layoutParams as ViewGroup.MarginLayoutParams).apply {
            leftMargin = dimenPixels(R.dimen.spacing_list_horizontal, view.context)
            rightMargin = leftMargin
        }
        return EmptyRecentsViewHolder(view)
    }

    override fun bindViewHolder(items: List<*>, position: Int, holder: RecyclerView.ViewHolder, payloads: List<Any>) {
        if (kind != 0) return cardRows.bindViewHolder(items, position, holder, payloads)
        val item = items[position] as SectionItem
        val text = holder.itemView.findViewById<TextView>(R.id.text1)
        text.text = holder.itemView.context.getString(
            when (item.key) {
                SectionType.RECENT_PLACES -> R.string.search_recents_empty_service
                SectionType.RECENT_TRAVELS -> R.string.search_recents_empty_builddate
            },
        )
    }
}
