/*
 * Shows a mixed list of travel stages, searches, saved places and results by registering one
 * delegate per key with the DelegateAdapter's manager. Each submitted list is diffed against the
 * previous one. When the adapter is attached to a RecyclerView, it adds spacing and mode-0 divider
 * decorations and sets a custom item animator.
 */
package valrafen.myplace

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.view.ActionMode
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.adapter.SearchItemDelegate
import app.datastore.AppComponents
import app.decoration.ItemSpacingDecoration
import app.search.adapter.SearchAdapterDelegate
import app.travel.adapter2.ResultsAdapterDelegate
import app.callback.SearchButtonsListener as StageAdapterDeps
import travel.adapter.TravelItemDelegate as StageDelegate
import selection.SelectableItem
import app.ui.delegate.DelegateAdapter
import app.ui.delegate.ItemDiffCallback
import app.ui.delegate.ViewTypeMoveCallback
import app.analytics.logInteraction as logEvent
import myplace.adapter.MyPlaceAdapterDelegate
import myplace.adapter.MyPlaceItem
import no.calvadex.mobile.reise.travel.valrafen.ValraFenActions
import no.calvadex.mobile.reise.travel.valrafen.ValraFenResultHandler
import no.calvadex.mobile.restful.TraceId
import no.calvadex.mobile.reise.travel.stages.TravelStagesIntentFactory

class MyPlaceAdapter(
    private val host: AppCompatActivity,
    stageAdapterDeps: StageAdapterDeps,
    editClick: ValraFenActions,
    deleteClick: ValraFenActions,
    private val journeyCallback: ValraFenResultHandler,
    private val myPlaceClickListener: (MyPlace) -> Unit,
    reopenTripClick: ValraFenActions,
    favoriteClick: ValraFenActions,
    dataStoreManager: AppComponents,
    private val traceId: TraceId
) : DelegateAdapter() {

    init {
        items = emptyList()
        with(delegateManager) {
            addDelegate(0, StageDelegate(stageAdapterDeps, editClick = editClick, deleteClick = deleteClick))
            addDelegate(1, SearchAdapterDelegate(3))
            // Both click lambdas look up the row in items by adapterPosition and cast it to
            // MyPlaceItem. This delegate must therefore only be bound to MyPlaceItem entries, or
            // the cast throws ClassCastException.
            addDelegate(
                3,
                MyPlaceAdapterDelegate(
                    myPlaceClickListener = { viewHolder ->
                        val position = viewHolder.adapterPosition
                        val item = items!![position] as MyPlaceItem
                        myPlaceClickListener(item.myPlace)
                    },
                    startTripClickListener = { viewHolder ->
                        val position = viewHolder.adapterPosition
                        val item = items!![position] as MyPlaceItem
                        item.travelSearch?.let {
                            // Runs only when the place has a travelSearch; otherwise the tap
                            // neither logs nor opens anything. The event is logged before the
                            // activity starts, and both use the same traceId.
                            with(viewHolder.itemView) {
                                context.logEvent(context.getString(2131952037), traceId)
                                context.startActivity(TravelStagesIntentFactory.createIntent(context, it, traceId))
                            }
                        }
                    },
                    adapter = this@MyPlaceAdapter,
                    appComponents = dataStoreManager,
                    traceId = traceId
                )
            )
            addDelegate(
                4,
                SearchItemDelegate(
                    manageClickAction = myPlaceClickListener
                )
            )
            addDelegate(
                5,
                ResultsAdapterDelegate(
                    traceId = traceId,
                    stageAdapterListener = reopenTripClick
                )
            )
            // Same delegate class as key 5, but built with the host activity and favoriteClick,
            // giving a second variant under key 7.
            addDelegate(7, ResultsAdapterDelegate(host, favoriteClick))
            addDelegate(8, SearchAdapterDelegate(4))
        }
    }

    /** reference to the most recently submitted items */
    var currentItems = emptyList<Any>()

    /**
     * Each attach adds a new spacing decoration and a new divider decoration, so attaching the
     * same adapter again stacks another pair on the RecyclerView.
     */
    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        this.recyclerView = recyclerView

        val itemSpacingDecoration = ItemSpacingDecoration(5,
            1,
            0,
            4,
            8
        )
        recyclerView.addItemDecoration(itemSpacingDecoration)
        // Mode 0 draws dividers only between two adjacent rows that are both view type 2 or both
        // view type 3.
        val dividerDecor = DividerItemDecoration(0, recyclerView.context)
        recyclerView.addItemDecoration(dividerDecor)
        recyclerView.itemAnimator = ViewTypeMoveCallback(0)
    }

    override fun createDiffCallback(oldItems: List<Any>, newItems: List<Any>): DiffUtil.Callback {
        return ItemDiffCallback(
            oldList = oldItems,
            newList = newItems,
            3
        )
    }

    /**
     * currentItems is assigned only after super.submitItems returns, so it keeps the previous list
     * if that call throws.
     */
    override fun submitItems(newItems: List<Any>) {
        super.submitItems(newItems)
        currentItems = newItems
    }

    /** reference to current action mode */
    lateinit var actionMode: ActionMode

    /** The places deleted in the selection's action mode, handed to the screen ([journeyCallback]). */
    fun removePlaces(places: List<MyPlace>) = journeyCallback(places)

    /**
     * orEmpty turns a null items into an empty list, and filterNotNull drops null entries; either
     * way a new list is returned.
     */
    fun getItemList(): List<Any> = items.orEmpty().filterNotNull()

    /**
     * Get number of selected items and update action mode title
     */
    fun updateActionModeTitle() {
        // The safe cast counts non-SelectableItem rows as unselected: three selectable places with
        // two selected set the title to "2". actionMode is lateinit, so calling this before it is
        // assigned throws UninitializedPropertyAccessException.
        val selectedCount = getItemList().count { (it as? SelectableItem)?.isSelected == true }
        actionMode.title = selectedCount.toString()
    }

}
