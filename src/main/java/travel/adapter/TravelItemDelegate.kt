/*
 * One adapter delegate class serves two row kinds, chosen by the constructor: a previous-travel
 * row or a search-buttons row. viewType is fixed at construction and makes isForViewType,
 * onCreateViewHolder and onBindViewHolder branch the same way. The three untyped fields hold
 * different things for each kind. For previous travels, a row tap reads the item stored on the
 * holder during binding and hands it to the search screen's action. For search buttons, the
 * listener and the two place actions are read back through typed getters.
 */
package travel.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import app.adapter.AdapterCallback
import app.callback.PlaceAction
import app.callback.SearchButtonsListener
import dimens.DimenUtils
import ui.divider.ListItem
import no.calvadex.mobile.R
import no.calvadex.mobile.databinding.ListPreviousEntryItemBinding
import no.calvadex.mobile.reise.search.SearchFragmentAction
import app.search.ui.PlaceSelectorView
import app.search.ui.SearchButtonsItem
import no.calvadex.mobile.reise.travel.common.adapter.searchbuttons.SearchButtonsViewHolder
import no.calvadex.mobile.restful.TraceId
import delegates.AdapterDelegate

class TravelItemDelegate : AdapterDelegate {

    /**
     * Either VIEW_PREVIOUS or VIEW_SEARCH_BUTTONS. Any value other than VIEW_PREVIOUS is handled
     * as search buttons.
     */
    private val viewType: Int

    /**
     * Holds the to-row PlaceAction for search buttons and a TraceId for previous travels. It is
     * typed Any? because the two constructors store different types.
     */
    private val traceId: Any?
    private val host: Any?
    private val primary: AdapterCallback?

    // Search buttons
    constructor(primary: SearchButtonsListener?, host: PlaceAction?, traceId: PlaceAction?) : super() {
        viewType = VIEW_SEARCH_BUTTONS
        // For search buttons, primary holds the swap listener, host the from-row action and
        // traceId the to-row action. The getters below read them back in that same layout.
        this.primary = primary
        this.host = host
        this.traceId = traceId
    }

    // Previous travels
    constructor(action: SearchFragmentAction?, context: Context, traceId: TraceId) : super() {
        viewType =  VIEW_PREVIOUS
        this.primary = action
        // The previous-travels kind keeps a Context in host, so fromPlaceAction is null for it.
        this.host = context
        this.traceId = traceId
    }

    /**
     * The search-buttons row as the my-places list makes it: [stageAdapterDeps] hears the swap
     * button, [editClick] a tap on the from row and [deleteClick] a tap on the to row.
     */
    constructor(stageAdapterDeps: SearchButtonsListener, editClick: () -> Unit, deleteClick: () -> Unit) :
        this(stageAdapterDeps, PlaceAction { editClick() }, PlaceAction { deleteClick() })

    /** The search-buttons row's swap listener; null in the previous-travels variant. */
    val searchButtonsListener: SearchButtonsListener?
        get() = primary as? SearchButtonsListener

    /** The search-buttons row's from-row tap; null in the previous-travels variant. */
    val fromPlaceAction: PlaceAction?
        get() = host as? PlaceAction

    /** The search-buttons row's to-row tap; null in the previous-travels variant. */
    val toPlaceAction: PlaceAction?
        get() = traceId as? PlaceAction

    /** A tap on a previous-travel row: its travel, once bound, goes to the search screen's action. */
    private fun dispatchUpdate(holder: PreviousTravelViewHolder) {
        // A tap on a row that was never bound finds no item and is ignored.
        val item = holder.item ?: return
        (primary as SearchFragmentAction).invoke(item)
    }

    override fun isForViewType(position: Int, items: List<Any>): Boolean {
        return when (viewType) {
            // Matching by item class lets one instance of each kind share the same item list, with
            // each claiming only its own rows.
            VIEW_PREVIOUS -> items[position] is PreviousTravelItem
            else -> items[position] is SearchButtonsItem
        }
    }

    override fun onCreateViewHolder(parent: RecyclerView): RecyclerView.ViewHolder {
        return when (viewType) {
            VIEW_PREVIOUS -> {
                // Inflating with the parent but attachToRoot false gives the view the
                // RecyclerView's layout params, which are margin params, without adding it. The
                // cast below relies on this.
                val view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_previous_entry_item, parent, false)
                 PreviousTravelViewHolder(view).apply {
                    val marginLayoutParams = view.getLayoutParams() as ViewGroup.MarginLayoutParams
                    // The same side padding goes to both margins, so the row is inset equally on
                    // the left and right.
                    DimenUtils.getDimensionPixels(R.dimen.list_item_side_padding, view.getContext()).also {
                            marginLayoutParams.rightMargin = it
                            marginLayoutParams.leftMargin = it
                        }
                    // The listener is set once per holder and reads holder.item at tap time. A
                    // recycled holder therefore dispatches the travel it was last bound to.
                    view.setOnClickListener {
                        this@TravelItemDelegate.dispatchUpdate(this)
                    }
                }
            }
            else -> {
                PlaceSelectorView(parent.context, null).let {
                    SearchButtonsViewHolder(this, it)
                }
            }
        }
    }

    override fun onBindViewHolder(items: List<Any>, position: Int, holder: RecyclerView.ViewHolder, payloads: MutableList<Any>) {
        when (viewType) {
            VIEW_PREVIOUS -> {
                holder as PreviousTravelViewHolder
                val previousTravelItem = items[position] as PreviousTravelItem
                // The binding is rebuilt from the item view on every bind rather than kept on the
                // holder.
                val binding = ListPreviousEntryItemBinding.bind(holder.itemView)
                // Stored before the texts are set, so a tap on this row dispatches this travel.
                holder.item = previousTravelItem
                with(binding) { 
                    imgIcon.text = holder.itemView.context.getString(R.string.icon_reverse_arrow)
                    txtTime.text = holder.itemView.context.getString(R.string.icon_time)
                    txtRoute.text = previousTravelItem.fromPlace.name
                    txtDestination.text = previousTravelItem.toPlace.name
                }
            }
            else -> {
                val holder = holder as SearchButtonsViewHolder
                val item = items[position] as SearchButtonsItem
                val placeSelectorView = holder.placeSelectorView
                with(placeSelectorView.binding.fromSearchButton) {
                    contentDescription = "${holder.itemView.context.getString(R.string.travel_from_label)}${item.fromPlace?.name}"
                }
                with(placeSelectorView.binding.toSearchButton) {
                    // The content description is the label followed by the place name. A missing
                    // to place is read out as the chose text instead.
                    contentDescription = "${holder.itemView.context.getString(R.string.travel_to_label)}${item.toPlace?.name ?: holder.itemView.context.getString(R.string.chose)}"
                }
                // The places are handed to the view after the descriptions, null ones included.
                placeSelectorView.setFromPlace(item.fromPlace)
                placeSelectorView.setToPlace(item.toPlace)
            }
        }
    }

    companion object {
        const val VIEW_PREVIOUS = 0
        const val VIEW_SEARCH_BUTTONS = 1
    }

}
