package app.travel.results

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.datastore.AppComponents
import app.travel.adapter.ResultsAdapterDelegate
import delegates.DelegateAdapterManager
import no.calvadex.mobile.reise.travel.results.TravelResultsAction
import no.calvadex.mobile.reise.travel.results.TravelResultsFragment
import no.calvadex.mobile.reise.model.entur.TravelSearch
import no.calvadex.mobile.restful.TraceId
import ui.divider.ListItem

/**
 * The list of the travel results screen: search proposals and the progress, time-picker and
 * walk-and-bike rows, each drawn by its delegate. [selectedPosition] marks the proposal last
 * opened; the row click handler moves it and reads [items], [traceId] and [travelSearch].
 */
class TravelResultsAdapter(
    search: TravelSearch,
    val itemProvider: Function2<Any?, Any?, Any?>,
    val fromSearch: () -> Any,
    val toSearch: () -> Any,
    val updateTime: () -> Any,
    val requestPermission: () -> Any,
    val openSettings: () -> Any,
    val filterClick: () -> Any,
    val laterClick: () -> Any,
    val traceId: TraceId,
    val dataStoreManager: AppComponents,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {
        /**
         * The results screen's adapter for [fragment], as [TravelResultsAction] 7 builds it (its
         * indices 0 to 6 are the click handlers); that action is the one place the wiring lives.
         */
        operator fun invoke(fragment: TravelResultsFragment): TravelResultsAdapter =
            TravelResultsAction(fragment, 7).invoke() as TravelResultsAdapter
    }

    /** The search the results belong to; a tapped proposal is opened as a copy of it. */
    val travelSearch: TravelSearch = search

    private var rows: List<ListItem> = emptyList()

    val items: List<ListItem>
        get() = rows

    /** -1 until a proposal is tapped, so no row starts out selected. */
    var selectedPosition: Int = -1

    // The order of adding fixes the view types: 0 progress (loads later trips), 1 time picker,
    // 2 walk and bike.
    private val delegates = DelegateAdapterManager()
        .addDelegate(ResultsAdapterDelegate(laterClick, 0))
        .addDelegate(ResultsAdapterDelegate(updateTime, 1))
        .addDelegate(ResultsAdapterDelegate(itemProvider, 2))

    /** Replaces the whole list; the screen sends complete lists, not changes. */
    fun setItems(newItems: List<ListItem>) {
        rows = newItems
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = rows.size

    override fun getItemViewType(position: Int): Int = delegates.getItemViewType(position, rows)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        delegates.onCreateViewHolder(parent as RecyclerView, viewType)

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        delegates.onBindViewHolder(rows, position, holder, emptyList())
    }
}
