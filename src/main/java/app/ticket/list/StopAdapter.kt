/*
 * Shows a list of realtime favourites grouped by stop. Each row has the line, destination and
 * departures, and the first row of a stop also carries a stop-name header. Rows come from [items],
 * which [setItems] fills and rebinds in full, and [finishLoading] ends the loading state of all of
 * them. Taps go through the click listener. The primary constructor takes a listener directly,
 * while the secondary constructors wrap a handler in RowClickForwarder, which uses the attached
 * RecyclerView to find the tapped row's view before calling the handler.
 */
package app.ticket.list

import no.calvadex.mobile.R
import android.graphics.Color
import android.graphics.drawable.LayerDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.binding.RealtimeFavoriteBinding
import rows.RowPlacement
import app.network.DepartureTimeRange
import app.realtime.StopAdapterClickListener
import app.ticket2.RealtimeFavorite
import viewext.ViewExtensions
import no.calvadex.mobile.view.module.realtime.RealtimeFavoriteItem

/**
 * In edit mode every row is tappable, and [showActionButton] decides whether a stop header shows
 * its action button.
 */
class StopAdapter(
    val editMode: Boolean,
    val showActionButton: Boolean,
    val realtimeClickListener: StopAdapterClickListener
) : ListAdapter<RealtimeFavorite, RecyclerView.ViewHolder>(@Suppress("UNCHECKED_CAST") (ItemDiffCallback(3) as DiffUtil.ItemCallback<RealtimeFavorite>)) {

    /**
     * The realtime views' form: in edit mode a tapped row goes to [onClick] with its position and
     * row view, and the stop header's arrow (shown when [isArrowVisible]) asks it for a ticket
     * change.
     */
    constructor(isEdit: Boolean, isArrowVisible: Boolean, onClick: ViewExtensions) :
        this(isEdit, isArrowVisible, RowClickForwarder(onClick::bindItem, onClick::onTicketChangeRequested)) {
        (realtimeClickListener as RowClickForwarder).adapter = this
    }

    /**
     * The favourite picker's form: in edit mode a tapped row goes to [onClick] with its position
     * and row view; the header arrow is not offered there.
     */
    constructor(isEdit: Boolean, isArrowVisible: Boolean, onClick: app.list.ViewExtensions<RealtimeFavoriteItem>) :
        this(isEdit, isArrowVisible, RowClickForwarder(onClick::onFavoriteClick, onClick::onPrepare)) {
        (realtimeClickListener as RowClickForwarder).adapter = this
    }

    /** The list the rows are shown in while this adapter is attached to one. */
    private var attachedList: RecyclerView? = null

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        // Held so that RowClickForwarder can look up the view holder of a tapped favourite. It is
        // cleared on detach, so no list is kept afterwards.
        attachedList = recyclerView
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        attachedList = null
    }

    /** Passes the row taps on to a row handler, with the row found by its favourite. */
    private class RowClickForwarder(
        private val onRow: (Int, RealtimeFavoriteItem) -> Unit,
        private val onHeader: () -> Unit,
    ) : StopAdapterClickListener {
        /**
         * Set by both secondary constructors right after construction. Because it is lateinit, a
         * tap before that would throw.
         */
        lateinit var adapter: StopAdapter

        override fun onClickFavorite(favorite: RealtimeFavorite) {
            // indexOf matches by equals, so the position of the first equal favourite is used. A
            // favourite not in the list gives -1.
            val position = adapter.items.indexOf(favorite)
            // The tap is dropped when the adapter is detached or no RealtimeFavoriteViewHolder is
            // laid out at that position.
            val holder = adapter.attachedList?.findViewHolderForAdapterPosition(position) as? RealtimeFavoriteViewHolder ?: return
            onRow(position, RealtimeFavoriteBinding.bind(holder.view).favoriteLayout)
        }

        override fun onClickMap() = onHeader()
    }

    /**
     * The adapter's own list of favourites. getItemCount and every bind read it instead of the
     * diffed list.
     */
    val items: ArrayList<RealtimeFavorite> = ArrayList()

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewHolder = holder as? RealtimeFavoriteViewHolder ?: return

        val realtimeFavorite = getItemAt(position) ?: return
        val stopName = getItemAt(position)?.stopName

        // The neighbours' stop names decide the row's placement. At the ends getItemAt returns
        // null; for example, row 0 passes null as the previous name.
        val positionOfItem = RowPlacement.positionOfItem(
            getItemAt(position - 1)?.stopName,
            stopName,
            getItemAt(position + 1)?.stopName
        )

        with(viewHolder.view) {
            val binding = RealtimeFavoriteBinding.bind(this)
            val item = binding.favoriteLayout
            item.setRealtimeFavorite(realtimeFavorite)

            // Colours are stored as hex strings without a leading #, which is added before
            // parsing. Missing colours fall back to these defaults, and a malformed string makes
            // Color.parseColor throw.
            val backgroundColor = realtimeFavorite.color ?: "8F000000"
            val textColor = realtimeFavorite.textColor ?: "FFFFFFFF"

            item.favoriteMode = editMode

            val itemBinding = item.binding

            // The content background must be a LayerDrawable with at least two layers: layer 0
            // takes the background colour and layer 1 takes the text colour.
            itemBinding.content.background.apply {
                (this as LayerDrawable).getDrawable(0).setTint(Color.parseColor("#$backgroundColor"))
            }

            itemBinding.lineNameView.apply {
                val textColorInt = Color.parseColor("#$textColor")
                setTextColor(textColorInt)
                itemBinding.content.background.apply {
                    (this as LayerDrawable).getDrawable(1).setTint(Color.parseColor("#$textColor"))
                }
                text = realtimeFavorite.lineName
            }
            itemBinding.destinationView.text = realtimeFavorite.destination

            item.setBackgroundResource(positionOfItem.backgroundRes)

            itemBinding.badge.badgeView.visibility = positionOfItem.visibility
            item.refreshViews()
            itemBinding.divider.visibility = View.VISIBLE

            // While departures are loading, only the indicator is switched on, and the other
            // departure views keep their current state.
            if (item.realtimeFavorite.loadingDepartures) {
                itemBinding.loadingIndicator.visibility = View.VISIBLE
            } else {
                itemBinding.loadingIndicator.visibility = View.GONE
                // Show results
                if (item.realtimeFavorite.departures.isEmpty()) {
                    itemBinding.apply {
                        noDeparturesText.visibility = View.VISIBLE
                        departureListView.visibility = View.GONE
                        nextDepartureView.visibility = View.GONE
                        noDeparturesText.text =
                            item.context.getString(
                                R.string.realtime_favorite_next_nine_hours,
                                DepartureTimeRange.NINE_HOURS.hours
                            )
                    }
                } else if (item.realtimeFavorite.departures.size == 1) {
                    // In edit mode the single departure goes into the list. Otherwise it is shown
                    // as the next departure, together with the one-departure text.
                    if (item.favoriteMode) {
                        item.submitFavorites(item.realtimeFavorite.departures)
                        itemBinding.noDeparturesText.visibility = View.GONE
                        itemBinding.departureListView.visibility = View.VISIBLE
                    } else {
                        val firstDeparture = item.realtimeFavorite.departures.first()
                        itemBinding.nextDepartureView.text =
                            firstDeparture.formatDepartureTime(item.context)
                        itemBinding.nextDepartureView.visibility = View.VISIBLE
                        itemBinding.noDeparturesText.visibility = View.VISIBLE
                        itemBinding.departureListView.visibility = View.GONE

                        itemBinding.noDeparturesText.text =
                            item.context.getString(R.string.realtime_favorite_next_one_departure)
                    }
                    item.refreshViews()
                } else {
                    // Edit mode lists every departure. Otherwise the first departure is shown
                    // alone and the rest fill the list; for example, three departures give one
                    // next time and two listed.
                    if (item.favoriteMode) {
                        item.submitFavorites(item.realtimeFavorite.departures)
                    } else {

                        val firstDeparture = item.realtimeFavorite.departures.first()

                        itemBinding.nextDepartureView.text =
                            firstDeparture.formatDepartureTime(item.context)
                        itemBinding.nextDepartureView.visibility = View.VISIBLE

                        val list = item.realtimeFavorite.departures.drop(1)
                        item.submitFavorites(list)
                    }
                    itemBinding.noDeparturesText.visibility = View.GONE
                    itemBinding.departureListView.visibility = View.VISIBLE
                    item.refreshViews()
                }

            }


            // Only edit mode adds a row tap, which goes through the holder's listener with this
            // row's favourite.
            if (editMode) {
                item.setOnClickListener {
                    viewHolder.onRealtimeClickListener.onClickFavorite(item.realtimeFavorite)
                }
            }

            // Only the first row of a stop group, or a stop's only row, shows the stop-name
            // header.
            if (positionOfItem == RowPlacement.TOP || positionOfItem == RowPlacement.SINGLE) {
                binding.stopNameHeader.stopName.text = stopName

                if (showActionButton) {
                    binding.stopNameHeader.actionButton.visibility = View.VISIBLE
                    binding.stopNameHeader.actionButton.setOnClickListener {
                        viewHolder.onRealtimeClickListener.onClickMap()
                    }
                } else {
                    binding.stopNameHeader.actionButton.visibility = View.GONE
                }
                binding.stopNameHeader.root.visibility = View.VISIBLE

            } else {
                binding.stopNameHeader.root.visibility = View.GONE


            }
        }
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return RealtimeFavoriteViewHolder(
            inflater.inflate(
                R.layout.row_realtime_favorite,
                parent,
                false
            ), realtimeClickListener
        )
    }

    /**
     * Out-of-range positions, such as -1 or items.size in the neighbour lookups, give null instead
     * of throwing.
     */
    fun getItemAt(position: Int): RealtimeFavorite? =
        if (position in 0 until items.size)
            items[position]
        else
            null

    /**
     * Copies the given list, so later changes to it do not reach the adapter, and then rebinds
     * every row.
     */
    fun setItems(newItems: List<RealtimeFavorite>) {
        items.clear()
        items.addAll(newItems)
        notifyDataSetChanged()
    }

    /** Ends the rows' loading state: no row waits for its departures any more. */
    fun finishLoading() {
        // The flag is changed on the favourite objects themselves, so anything else holding the
        // same objects sees the change too. Every row is then rebound.
        items.forEach { it.loadingDepartures = false }
        notifyDataSetChanged()
    }
}
