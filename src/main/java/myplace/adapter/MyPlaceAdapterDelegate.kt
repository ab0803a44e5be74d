/*
 * Builds and binds the rows for saved places in a RecyclerView. onCreateViewHolder builds the
 * layout with ConstraintLayoutBuilder, reads its views from the MyPlaceUITag stored as the
 * layout's tag, and wraps them in a MyPlaceViewHolder. bindItems then fills that holder from a
 * MyPlaceItem: accessibility texts, background and icon by selection state, which of the proposal
 * area, spinner, divider and info text show, and the trip's legs for the holder's
 * TravelStageAdapter. Last, it installs fresh click and long-click listeners that call back into
 * this delegate through onSelect, onListener and traceId.
 */
package myplace.adapter

import no.calvadex.mobile.R
import android.view.View
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import app.context.ContextExtensions
import app.context.JourneyDescriptions
import app.datastore.AppComponents
import app.ui.legs.TravelProposalDelegate
import app.ui2.AppLog
import valrafen.myplace.MyPlaceAdapter
import valrafen.myplace.MyPlaceHandler
import app.constraint.ConstraintLayoutBuilder
import layoutparams.setStartMargin
import no.calvadex.mobile.reise.model.entur.FootLeg
import no.calvadex.mobile.reise.model.entur.TransportLeg
import no.calvadex.mobile.restful.TraceId
import androidx.recyclerview.widget.RecyclerView.ViewHolder as BaseViewHolder
import timeformat.formatTime
import org.jetbrains.anko.AnkoContext as ComposeHosts
import viewutils.pixelSize
import kotlin.math.ceil

/**
 * Adapter delegate which creates and binds [MyPlaceViewHolder]s for [MyPlaceItem]s.
 */
class MyPlaceAdapterDelegate(
    listener: MyPlaceHandler,
    internal val onSelect: (p: BaseViewHolder) -> Unit,
    val actionMode: MyPlaceAdapter,
    dataStoreManager: AppComponents,
    val traceId: TraceId,
) : TravelProposalDelegate(listener, dataStoreManager, traceId) {
    /**
     * Tag for the debug log of each created layout.
     */
    private val logTag = "MyPlaceAdapterDelegate"

    /**
     * The delegate as the find-journey list makes it: a tap on a place's header goes to
     * [myPlaceClickListener], a tap on its travel proposal to [startTripClickListener].
     */
    constructor(
        myPlaceClickListener: (BaseViewHolder) -> Unit,
        startTripClickListener: (BaseViewHolder) -> Unit,
        adapter: MyPlaceAdapter,
        appComponents: AppComponents,
        traceId: TraceId,
    ) : this(MyPlaceHandler { myPlaceClickListener(it) }, startTripClickListener, adapter, appComponents, traceId)

    /**
     * Claims only rows whose item is a MyPlaceItem; position must be a valid index into items.
     */
    override fun isForItem(
        position: Int,
        items: List<Any>,
    ): Boolean = items[position] is MyPlaceItem

    override fun bindItems(
        items: List<Any>,
        position: Int,
        holder: BaseViewHolder,
        payloads: MutableList<Any>,
    ) {
        // Both casts assume the holder came from onCreateViewHolder and isForItem accepted the
        // row; anything else throws ClassCastException.
        val viewHolder = holder as MyPlaceViewHolder
        val itemNotNull = items[position] as MyPlaceItem
        val element = itemNotNull.myPlace
        val context = holder.context
        val name = element.myName
        viewHolder.nameText.text = name
        val layoutButton = viewHolder.itemView
        val proposalView = viewHolder.proposalView
        val travelSearch = itemNotNull.travelSearch

        // The proposal's content description is set only when both a search and its trip pattern
        // exist; otherwise it is left as it was.
        itemNotNull.travelSearch?.run search@{
            this.tripPattern?.run {
                proposalView.contentDescription =
                    JourneyDescriptions.buildDescription(
                        layoutButton.context,
                        this,
                        this@search.fromPlace.name,
                        this@search.toPlace.name,
                    )
            }
        }
        val description = proposalView.context.getString(R.string.address_text_1x, element.myName)
        val headerButton = viewHolder.headerButton
        headerButton.contentDescription = description

        // Not selectable gives the plain themed background and the place-type icon. Selectable
        // rows go through showSelected or showUnselected, which also post a snackbar on each bind.
        if (!itemNotNull.selectable) {
            headerButton.background = ContextExtensions.drawableOf(context, R.attr.primary_material_light_1)
            proposalView.background = ContextExtensions.drawableOf(context, R.attr.primary_material_light_1)
            val icon = element.type.getIcon()
            viewHolder.iconImage.setImageResource(icon)
        } else if (itemNotNull.isSelected) {
            viewHolder.showSelected(element.myName)
        } else {
            viewHolder.showUnselected(element.myName)
        }

        // INVISIBLE rather than GONE, so the row keeps this text's space when an address exists.
        val showChooseAddress = element.place == null
        viewHolder.chooseAddressText.isInvisible = !showChooseAddress
        // Example: an address but no search, no isHere and no error makes canSelect true, so the
        // proposal is INVISIBLE and keeps its space while the spinner shows. A search, isHere or
        // an error other than code 1000 shows it. No address or error code 1000 removes it.
        proposalView.visibility =
            if (element.place == null || itemNotNull.error?.code == 1000) {
                View.GONE
            } else if (!MyPlaceViewHolder.canSelect(itemNotNull)) {
                View.VISIBLE
            } else {
                View.INVISIBLE
            }

        (viewHolder.binding.container as RecyclerView).isVisible = itemNotNull.isHere != true && travelSearch != null

        // Because canSelect already requires a null error, this is in effect just canSelect.
        val showSpinner =
            (itemNotNull.error == null || itemNotNull.error.code != 1000) &&
                MyPlaceViewHolder.canSelect(itemNotNull)
        viewHolder.progressBar.isVisible = showSpinner
        // Reads the visibilities set just above, so these lines must come after them.
        val cartVisible = proposalView.isVisible || viewHolder.progressBar.isVisible
        viewHolder.divider.isVisible = cartVisible

        val hasErrorOrIsHere = itemNotNull.error != null || itemNotNull.isHere == true

        // An error or the here-state shows the info text, indented by default_margin. Otherwise it
        // is hidden and its margin reset to 0 for recycled rows.
        if (hasErrorOrIsHere) {
            val titleView = viewHolder.binding.extraInfoText
            titleView.isVisible = true

            titleView.setStartMargin(pixelSize(R.dimen.default_margin, proposalView.context))
            // The assignment inside run yields Unit, so the elvis fallback runs only when error is
            // null.
            itemNotNull.error?.run { titleView.text = this.describe(layoutButton.context, null) }
                ?: titleView.setText(
                    R.string.location_weather_around_you,
                )
        } else {
            val titleView = viewHolder.binding.extraInfoText
            titleView.isVisible = false
            titleView.setStartMargin(0)
        }

        // Runs after the error/here block, so a trip pattern overwrites the info text set there.
        travelSearch?.run {
            this.tripPattern?.run {
                val legs = this.legs
                val binding = viewHolder.binding
                val titleView = binding.extraInfoText

                // One foot leg shows the walk rounded up to 10 m: 123.4 m gives ceil(12.34) = 13,
                // so 130. Foot then transport names the second leg's quay and start time. A
                // leading transport leg names its own. The third check reads legs[0], so it
                // assumes a non-empty list.
                if (legs.size == 1 && (legs[0] is FootLeg)) {
                    val length = ceil(legs[0].distance / 10.0).toInt() * 10
                    titleView.text = titleView.context.getString(R.string.walk_m_length, length)
                    titleView.isVisible = true
                } else if (legs.size >= 2 && (legs[0] is FootLeg) && (legs[1] is TransportLeg)) {
                    val quay = (legs[1] as TransportLeg).fromEstimatedCall.quay
                    titleView.text =
                        titleView.context.getString(
                            R.string.walk_to_vehicle_at,
                            quay?.name,
                            formatTime(titleView.context, legs[1].aimedStartTime),
                        )
                    titleView.isVisible = true
                } else if (legs[0] is TransportLeg) {
                    val quay = (legs[0] as TransportLeg).fromEstimatedCall.quay
                    titleView.text =
                        titleView.context.getString(
                            R.string.walk_to_vehicle_at,
                            quay?.name,
                            formatTime(titleView.context, legs[0].aimedStartTime),
                        )
                    titleView.isVisible = true
                } else {
                    titleView.isVisible = false
                }

                // The holder's inner list redraws the legs only after refresh.
                val adapter = viewHolder.adapter
                adapter.legs = legs
                adapter.refresh()
            }
        }

        // Listeners are rebuilt on each bind so they hold this row's current item. The argument
        // order picks the mode: holder first means header, item first means proposal. They replace
        // the long-click handler the holder set on these two views.
        val delegate = viewHolder.delegate
        headerButton.setOnClickListener(MyPlaceClickListener(viewHolder, delegate, itemNotNull))
        proposalView.setOnClickListener(MyPlaceClickListener(itemNotNull, delegate, viewHolder))
        headerButton.setOnLongClickListener(MyPlaceHeaderLongClickListener(viewHolder, delegate, itemNotNull))
        proposalView.setOnLongClickListener(MyPlaceProposalLongClickListener(viewHolder, itemNotNull))
    }

    /**
     * The tag cast requires the builder to have stored a MyPlaceUITag on the layout.
     */
    override fun onCreateViewHolder(parent: RecyclerView): BaseViewHolder {
        val view = ConstraintLayoutBuilder().build(ComposeHosts.create(parent.context, parent))
        AppLog.logDebug(logTag, "$view")

        val tag = view.tag as MyPlaceUITag

        // Extract all views from UI tag
        val headerButton = tag.headerButton
        val nameText = tag.nameText
        val chooseAddressText = tag.chooseAddressText
        val iconImage = tag.iconImage
        val divider = tag.divider
        val proposalView = tag.proposalView
        val progressBar = tag.progressBar
        val binding = tag.binding

        val context = parent.context
        return MyPlaceViewHolder(
            this,
            view,
            headerButton,
            nameText,
            chooseAddressText,
            iconImage,
            divider,
            proposalView,
            progressBar,
            binding,
            context,
        )
    }

    /**
     * Forwards unchanged to bindItems.
     */
    override fun onBindViewHolder(
        items: List<Any>,
        position: Int,
        holder: BaseViewHolder,
        payloads: MutableList<Any>,
    ) {
        bindItems(items, position, holder, payloads)
    }
}
