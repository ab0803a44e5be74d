/*
 * Routes clicks from several screens through one View.OnClickListener. The constructor stores
 * three untyped references and an integer kind, and onClick casts payload, host and extra to the
 * types that kind expects, then runs that screen's action. Kinds 0 to 5 and 6, the item-list
 * product row, each have a branch. Any other kind hands all three references and the clicked view
 * to PickPaymentFragment.handlePaymentClick. A wrong pairing of kind and arguments fails with a
 * ClassCastException at click time, not at construction.
 */
package app.payment

import androidx.appcompat.app.AppCompatActivity as HostActivity
import app.purchase.ItemListBottomSheet
import app.ticket2.TicketProduct

import analytics.Tracking
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.View
import extensions.childViews
import extensions.isAlive
import itemlist.ItemClickListener
import itemlist.PrimaryItemViewHolder
import itemlist.SecondaryItemViewHolder
import items.PrimaryItem
import items.SecondaryItem
import app.travel.adapters.TravelStageBikeViewHolder as BicycleLegItem
import no.calvadex.mobile.activity.fragment.PickPaymentFragment
import no.calvadex.mobile.reise.map.MapFragment
import no.calvadex.mobile.reise.model.entur.BicycleLeg
import no.calvadex.mobile.reise.model.entur.TravelSearch
import no.calvadex.mobile.view.module.ElementButton
import payment2.PaymentMethod
import app.myplaces.MyPlacesAdapter as PlaceListAdapter
import app.myplaces.PlaceViewHolder
import myplace.adapter.MyPlaceItem as PlaceRow
import purchase.PaymentRequest
import app.model.parcel.PickPaymentQuery
import app.model.parcel.TextAndMessage as PlayStoreDialogText
import resultmodel.ResultItem
import results.ClickGuard
import results.ResultSheetFragment
import app.payment3.PaymentMethodOption2 as PaymentSelection
import myplaces.EditMyPlaceIntents

/**
 * What payload, host and extra must be depends entirely on kind. DataLoadCallback's kind-0 payment
 * rows build it with kind 0, passing the callback, the row's ElementButton and its PaymentMethod.
 */
class ActionClickListener(
    val payload: Any?,
    val host: Any?,
    val extra: Any?,
    val kind: Int,
) : View.OnClickListener {
    /** A product row of an item-list sheet: a click buys [result] as the sheet's purchase type. */
    internal constructor(result: TicketProduct, fragment: ItemListBottomSheet, activity: HostActivity) :
        this(result, fragment, activity, KIND_ITEM_LIST)

    override fun onClick(view: View) {
        when (kind) {
            KIND_ITEM_LIST -> {
                val sheet = host as ItemListBottomSheet
                sheet.launchPurchase(sheet.purchaseType, payload as TicketProduct)
            }
            // Kind 0 is a payment-method row on the new-payment sheet. The sheet is read from the
            // callback's source and the Context from its owner, so that callback must have been
            // built with those two objects.
            0 -> {
                val callback = payload as DataLoadCallback
                val button = host as ElementButton
                val ticket = extra as PaymentMethod
                val fragment = callback.source as PickNewPaymentBottomSheet
                // Clicks that arrive after the sheet is no longer alive are dropped.
                if (fragment.isAlive()) {
                    val context = callback.owner as Context
                    // A missing app is checked first, then an outdated one. Each case shows a
                    // dialog with a Play Store button, its two texts formatted with the method
                    // name, and neither starts a payment.
                    if (!ticket.isInstalled(context)) {
                        fragment.showDialogWithPlayStoreButton(
                            ticket,
                            PlayStoreDialogText(
                                fragment.getString(2131952067, ticket.getName()),
                                fragment.getString(2131952066, ticket.getName()),
                            ),
                        )
                    } else if (ticket.needsUpdate(context)) {
                        fragment.showDialogWithPlayStoreButton(
                            ticket,
                            PlayStoreDialogText(
                                fragment.getString(2131953068, ticket.getName()),
                                fragment.getString(2131953066, ticket.getName()),
                            ),
                        )
                    } else {
                        // Pay right away when the info panel is hidden or already accepted
                        val forceRefresh = fragment.requireBinding().infoPanel.visibility == 8 || fragment.infoAccepted
                        // Visibility 8 is View.GONE. In the else branch forceRefresh is false, so
                        // the selection passed to selectPayment carries false.
                        if (forceRefresh) {
                            // Every ElementButton in the payment group is disabled before the
                            // payment starts, so no other method can be tapped while this one is
                            // in progress. Children that are not buttons are left alone.
                            for (child in fragment.requireBinding().paymentGrp.childViews()) {
                                if (child is ElementButton) {
                                    child.isEnabled = false
                                }
                            }
                            button.setInProgress(true)
                            val controller = fragment.paymentController
                            controller.startPayment(PaymentRequest(ticket, traceId = fragment.traceId))
                        } else {
                            fragment.selectPayment(PaymentSelection(ticket, forceRefresh, null, null))
                        }
                    }
                }
            }
            // Kind 1 is a search result row. When ClickGuard.shouldHandle returns false, nothing
            // is tracked or opened.
            1 -> {
                val fragment = host as ResultSheetFragment
                val context = extra as Context
                val result = payload as ResultItem
                if (ClickGuard.shouldHandle(result, fragment)) {
                    val sheet = fragment.bottomSheetBehavior()
                    // The flag sent to tracking is true only when the sheet behavior exists and
                    // its state is 3. A null behavior gives false.
                    val requiresNavigation = sheet != null && sheet.state == 3
                    Tracking.trackResultOpened(context, fragment.traceId, result, result.category, requiresNavigation)
                    // A result with an external URL opens it through an ACTION_VIEW intent.
                    // Otherwise the fragment opens the result itself at its navigation target.
                    val reference = result.externalUrl
                    if (reference != null) {
                        val deepLink = Uri.parse(reference)
                        fragment.startActivity(Intent("android.intent.action.VIEW", deepLink))
                    } else {
                        fragment.openResult(fragment.navigationTarget(), result)
                    }
                }
            }
            // Kind 2 is a bicycle leg row. The action is tracked with a string resource as its
            // label before the map screen is started for the search and leg.
            2 -> {
                val fragment = payload as BicycleLegItem
                val search = host as TravelSearch
                val leg = extra as BicycleLeg
                Tracking.trackAction(fragment.context, fragment.context.getString(2131952043), fragment.traceId)
                fragment.context.startActivity(MapFragment.createIntent(fragment.context, search, leg))
            }
            // Kinds 3 and 4 differ only in item and holder types. The holder's itemIndex is read
            // at click time, so the listener gets the row's index as it stands then.
            3 -> {
                val callback = payload as ItemClickListener
                val view = host as PrimaryItem
                val state = extra as PrimaryItemViewHolder
                callback.onItemClicked(view, state.itemIndex)
            }
            4 -> {
                val callback = payload as ItemClickListener
                val view = host as SecondaryItem
                val state = extra as SecondaryItemViewHolder
                callback.onItemClicked(view, state.itemIndex)
            }
            // Kind 5 is a row of the places list. Header rows toggle their group, and other rows
            // open the place editor.
            5 -> {
                val clicked = payload as PlaceRow
                val adapter = host as PlaceViewHolder
                val fragment = extra as PlaceListAdapter
                if (!clicked.isHeader) {
                    // -1 is RecyclerView.NO_POSITION, for example when the holder is no longer
                    // bound to an item; such clicks are ignored.
                    if (adapter.adapterPosition != -1) {
                        // The place comes from the adapter's item at the holder's current
                        // position, not from the clicked payload. If that item is not a PlaceRow,
                        // the editor intent receives a null place.
                        val item = fragment.items[adapter.adapterPosition]
                        val row = item as? PlaceRow
                        val place = row?.place
                        val context = fragment.context
                        context.startActivity(EditMyPlaceIntents.createIntent(context, place))
                    }
                } else {
                    // The new state is the inverse of the stored flag, so a collapsed header
                    // expands and an expanded one collapses, keyed by the place's myName. The list
                    // is refreshed after the flag is updated.
                    val isExpanded = !clicked.expanded
                    val place = clicked.place
                    if (isExpanded) {
                        adapter.expandGroup(place.myName)
                        clicked.expanded = true
                    } else {
                        adapter.collapseGroup(place.myName)
                        clicked.expanded = false
                    }
                    adapter.listAdapter.refresh()
                }
            }
            else -> {
                // Any kind not matched above, negative ones included, ends here. The three
                // references must then be a PickPaymentFragment, a Context and a PickPaymentQuery.
                PickPaymentFragment.handlePaymentClick(
                    payload as PickPaymentFragment,
                    host as Context,
                    extra as PickPaymentQuery,
                    view,
                )
            }
        }
    }

    /**
     * KIND_ITEM_LIST is the value the secondary constructor fills in, so item-list rows never need
     * to pass a kind themselves.
     */
    private companion object {
        /** The kind of an item-list sheet's product row. */
        const val KIND_ITEM_LIST = 6
    }
}
