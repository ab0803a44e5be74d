package app.travel.adapters

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import app.account.queryActions
import app.datastore.AppComponents
import app.delegates.ItemDelegate
import app.model.parcel.AvailableActionsForTripRequest
import app.model.parcel.Leg2
import app.model.parcel.Line2
import app.model.parcel.StringList
import app.products.ActionQuery
import app.purchase.ItemListBottomSheet
import app.purchase.PurchaseType
import app.ticket.TripActionsCheck
import ext.DbExtensions
import extensions.applySchedulers
import io.reactivex.Single
import no.calvadex.mobile.R
import no.calvadex.mobile.reise.model.entur.Quay
import no.calvadex.mobile.reise.model.entur.TransportLeg
import no.calvadex.mobile.reise.travel.stages.BuyTicketButton
import no.calvadex.mobile.restful.TraceId
import screen.DataCallback

/**
 * The trip stages' buy-ticket row ([BuyTicketButton]) in a [ComposeStageViewHolder]. Binding a
 * trip asks the server which ticket actions its transport legs can be bought with
 * ([TripActionsCheck]; [DataCallback] kind 1 stores the answer in the holder). The row shows the
 * holder's heading and, without an offer, the server's message; while it is expanded (actions
 * found) its button opens the ticket sheet with those actions on [fragmentManager].
 */
class TravelStageDelegate(
    private val dataStoreManager: AppComponents,
    private val fragmentManager: FragmentManager,
    private val traceId: TraceId,
) : ItemDelegate() {

    override fun isForViewType(item: Any, items: List<Any>): Boolean = item is BuyTicketButton

    override fun onCreateViewHolder(parent: RecyclerView): RecyclerView.ViewHolder {
        val view = ComposeView(parent.context)
        val holder = ComposeStageViewHolder(view)
        view.setContent { BuyTicketRow(holder) { openTicketSheet(holder) } }
        return holder
    }

    override fun onBindViewHolder(item: Any, holder: RecyclerView.ViewHolder, payloads: List<Any?>) {
        val row = holder as ComposeStageViewHolder
        val trip = item as BuyTicketButton
        row.fromPlace = trip.fromPlace
        row.toPlace = trip.toPlace
        row.departureTime = trip.startTime
        row.stops = null
        row.expandedState.update(false)
        val legs = trip.legs.filterIsInstance<TransportLeg>().map { it.toApita() }
        // A trip on foot or by bike only has no ticket to ask for.
        if (legs.isEmpty()) return
        val request = AvailableActionsForTripRequest(legs)
        dataStoreManager.singleResponse(traceId, DataCallback(row, row.itemView.context)) { context ->
            TripActionsCheck(dataStoreManager, traceId, request).check(context)
        }
    }

    /** The stored actions the trip can be bought with ([ComposeStageViewHolder.stops]), offered in the ticket sheet. */
    private fun openTicketSheet(row: ComposeStageViewHolder) {
        val actionIds = row.stops ?: return
        Single.fromCallable { DbExtensions.queryActions(ActionQuery(actionIds = actionIds)) }
            .applySchedulers()
            .subscribe({ products ->
                // The screen may have saved its state (gone to the background) meanwhile.
                if (products.isNotEmpty() && !fragmentManager.isStateSaved) {
                    ItemListBottomSheet.newInstance(PurchaseType.TICKET, products)
                        .show(fragmentManager, ItemListBottomSheet::class.java.name)
                }
            }, { })
    }

    private companion object {
        /** The leg as the server takes it ([Leg2]): its mode, submode, line and quays' tariff zones. */
        fun TransportLeg.toApita(): Leg2 {
            val line = serviceJourney.line
            return Leg2(
                mode.rawValue,
                transportSubmode?.rawValue,
                line.authority?.let { Line2(line.id, it.id) },
                fromEstimatedCall.quay.tariffZoneIds(),
                toEstimatedCall.quay.tariffZoneIds(),
            )
        }

        fun Quay?.tariffZoneIds(): StringList? = this?.tariffZones?.let { zones -> StringList(zones.map { it.id }) }
    }
}

/** The row's heading and message ([ComposeStageViewHolder.messageData]) and, once expanded, the buy button. */
@Composable
private fun BuyTicketRow(row: ComposeStageViewHolder, onBuy: () -> Unit) {
    val expanded = row.expandedState.state.value
    val message = row.messageData.state.value
    Column(Modifier.fillMaxWidth().padding(16.dp)) {
        if (message != null) {
            Text(message.getTitle().toString(), style = MaterialTheme.typography.titleSmall)
            // The server's message explains a trip without ticket; an offered ticket needs none.
            if (!expanded) Text(message.getMessage().toString())
        }
        if (expanded) {
            Button(onClick = onBuy, modifier = Modifier.fillMaxWidth()) {
                Text(stringResource(R.string.buy_new_ticket))
            }
        }
    }
}
