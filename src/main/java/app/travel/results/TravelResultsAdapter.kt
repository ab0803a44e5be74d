package app.travel.results

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.datastore.AppComponents
import app.adapter.SearchItemDelegate
import app.callback.PlaceAction
import app.collect.MultiActionLambda
import app.callback.SearchButtonsListener
import app.search.adapter.SearchAdapterDelegate
import app.travel.adapter.ResultsAdapterDelegate
import app.ui.legs.TravelProposalDelegate
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate as LibraryAdapterDelegate
import com.hannesdorfmann.adapterdelegates4.AdapterDelegatesManager
import travel.adapter.TravelItemDelegate
import valrafen.myplace.MyPlaceHandler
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
    // 2 walk and bike, 3 the from and to buttons (the swap searches the other way), 4 the filter
    // indicator, 5 an error (its buttons ask for the location permission or open the settings),
    // 6 the walk and 7 the bike trip (a tap opens the trip's stages), 8 a public-transport trip
    // (a tap opens its stages too) and 9 the day header above the trips of a later day.
    @Suppress("UNCHECKED_CAST")
    private val delegates = listOf(
        ResultsAdapterDelegate(laterClick, 0),
        ResultsAdapterDelegate(updateTime, 1),
        ResultsAdapterDelegate(itemProvider, 2),
        TravelItemDelegate(
            SearchButtonsListener { itemProvider(travelSearch.toPlace, travelSearch.fromPlace) },
            PlaceAction { fromSearch() },
            PlaceAction { toSearch() },
        ),
        app.travel.adapter2.ResultsAdapterDelegate(traceId, filterClick),
        app.travel.adapter2.ResultsAdapterDelegate(requestPermission as TravelResultsAction, openSettings as TravelResultsAction),
        // The walk row's click hands on its holder, as a proposal's does.
        SearchItemDelegate({ holder: Any? -> MultiActionLambda(this, 8).invoke(holder) }, 0),
        SearchItemDelegate(::openTrip, 6),
        TravelProposalDelegate(MyPlaceHandler { MultiActionLambda(this, 8).invoke(it) }, dataStoreManager, traceId),
        SearchAdapterDelegate(3),
    ).fold(AdapterDelegatesManager<List<Any?>?>()) { manager, delegate ->
        manager.addDelegate(delegate as LibraryAdapterDelegate<List<Any?>?>)
    }

    private var list: RecyclerView? = null

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        list = recyclerView
    }

    /** Opens the stages of the trip of [item]'s row, as a tapped proposal's are ([MultiActionLambda] 8). */
    private fun openTrip(item: ListItem) {
        list?.findViewHolderForAdapterPosition(rows.indexOf(item))?.let { MultiActionLambda(this, 8).invoke(it) }
    }

    /** Replaces the whole list; the screen sends complete lists, not changes. */
    fun setItems(newItems: List<ListItem>) {
        rows = newItems
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = rows.size

    override fun getItemViewType(position: Int): Int = delegates.getItemViewType(rows, position)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        delegates.onCreateViewHolder(parent, viewType)

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        delegates.onBindViewHolder(rows, position, holder)
    }
}
