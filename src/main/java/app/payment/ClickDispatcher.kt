/*
 * Gives many views one click listener type that picks its action by an integer kind. Kinds 0 to 28
 * each have their own branch, and any other value falls through to the map's stage-alias handler.
 * The listener holds no state of its own: each branch casts target and payload to the types that
 * kind expects, then either acts on them directly or forwards them, usually with the clicked view,
 * to a static handler on a fragment or activity. A target or payload whose type does not match its
 * kind throws ClassCastException only when the view is clicked.
 */
package app.payment

import app.adapter.SearchItemDelegate
import app.adapter.WalkViewHolder as SearchItemViewHolder
import app.cloud.DeviceSelection
import app.model.parcel.PaymentReference as PaymentOption
import app.myplace.adapter.MyPlaceViewHolder
import app.place.PlaceViewHolder
import app.purchase.ItemsPurchase
import app.purchase.RunnableDispatcher
import app.purchase.PurchaseBottomSheet as TicketFragmentBase
import app.travel.adapter.ResultsAdapterDelegate
import app.travel.adapter.ProgressViewHolder as ResultsViewHolder
import app.travel.adapters.FromStageViewHolder
import app.travel.adapters.TraceButtonViewHolder
import app.ticket.list.RealtimeFavoriteViewHolder as OfflineSnackbarController
import app.ticket2.TicketProduct
import app.ticket2.TicketWrapper
import app.ui.legs.ItemViewHolder
import app.ui.legs.TravelProposalDelegate
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentActivity as L
import app.mylocation.MyLocationViewHolder
import app.myplace.defined.MyPlaceDefinedViewHolder
import android.widget.LinearLayout as ContentLayout
import travelsearch.TravelSearchAdapter
import travelsearch.TravelSearchViewHolder
import analytics.Analytics as TrackingUtils
import no.calvadex.mobile.activity.fragment.EnterPickupCodeFragment
import no.calvadex.mobile.activity.fragment.ListPurchasesFragment
import no.calvadex.mobile.activity.fragment.ListRestoreFragment
import no.calvadex.mobile.activity.fragment.PickDateFragment
import no.calvadex.mobile.activity.fragment.PickPaymentFragment
import no.calvadex.mobile.activity.fragment.RenewTicketFragment
import no.calvadex.mobile.activity.fragment.RestoreFromInstanceNameFragment
import no.calvadex.mobile.activity.fragment.RestoreSummaryFragment
import no.calvadex.mobile.activity.fragment.ThirdPartyLauncherFragment
import no.calvadex.mobile.reise.deviations.SituationActivity
import no.calvadex.mobile.reise.map.MapFragment
import no.calvadex.mobile.reise.model.entur.MyPlace
import no.calvadex.mobile.reise.model.entur.TravelSearch
import no.calvadex.mobile.reise.ui.view.InfoBubbleView
import no.calvadex.mobile.restful.TraceId
import no.calvadex.mobile.view.ClearableEditText
import no.calvadex.mobile.view.module.ElementButton
import no.calvadex.mobile.view.module.realtime.RealtimeFavoriteItem

/**
 * kind, target and payload are fixed when the listener is built and are reused on every click, so
 * each object must remain usable for as long as the view can be clicked.
 */
class ClickDispatcher(
    val kind: Int,
    val target: Any,
    val payload: Any,
) : View.OnClickListener {
    override fun onClick(v: View) {
        // Casts such as List<TicketProduct> and Function1<Any?, *> are unchecked, so element and
        // parameter types are not verified when the cast runs.
        @Suppress("UNCHECKED_CAST")
        when (kind) {
            0 -> {
                val sheet = target as PickNewPaymentBottomSheet
                val button = payload as ElementButton
                // The sheet's flag is flipped first and the button then mirrors it, which keeps
                // the two in step; for example, false becomes true and the button is shown
                // switched on.
                sheet.switchOn = !sheet.switchOn
                button.setSwitch(sheet.switchOn)
            }

            1 -> {
                val sheet = target as PickPaymentBottomSheet
                val paymentRef = payload as PaymentOption
                sheet.selectPayment(paymentRef)
            }

            2 -> {
                val holder = target as ResultsViewHolder
                val delegate = payload as ResultsAdapterDelegate
                // The container is hidden before the delegate's callback runs, so the callback
                // already sees it gone.
                holder.binding.container.visibility = View.GONE
                (delegate.onClick as Function0<*>).invoke()
            }

            3 -> {
                val fragment = target as TicketFragmentBase
                val secondaryActions = payload as List<TicketProduct>
                // The fragment's primary action and the clicked list of secondary products are
                // combined into one purchase, which is handed to the listener before the sheet
                // closes. dismissAllowingStateLoss lets the dismissal go through even after the
                // fragment's state has been saved.
                val purchase = ItemsPurchase(fragment.primaryAction(), secondaryActions)
                fragment.purchaseListener().onPickedNewPurchase(purchase)
                fragment.dismissAllowingStateLoss()
            }

            4 -> {
                val delegate = target as SearchItemDelegate
                val holder = payload as SearchItemViewHolder
                // This kind passes the holder itself, while kinds 8 to 11 pass an item taken from
                // their holder.
                delegate.onItemClick.invoke(holder)
            }

            5 -> {
                val holder = target as FromStageViewHolder
                val situations = payload as List<*>
                val context = holder.context
                // An analytics event, named by a string resource, is logged with the holder's
                // trace id before the situations screen opens.
                val string = holder.context.getString(2131952055)
                TrackingUtils.logEvent(context, string, holder.traceId)
                val intent = SituationActivity.createIntent(holder.context, situations)
                holder.context.startActivity(intent)
            }

            6 -> {
                val holder = target as TraceButtonViewHolder
                val search = payload as TravelSearch
                val context = holder.context
                val string = holder.context.getString(2131952042)
                TrackingUtils.logEvent(context, string, holder.traceId)
                val startContext = holder.context
                val intentContext = holder.context
                // The map intent is built from the clicked travel search, with null as its third
                // argument.
                startContext.startActivity(MapFragment.createIntent(intentContext, search, null))
            }

            7 -> {
                val bubble = target as InfoBubbleView
                val listener = payload as Function0<*>
                // There are three outcomes. A visible bubble whose parent has no layout transition
                // fades to alpha 0, with a RunnableDispatcher of kind 6 as the end action. A
                // visible bubble inside a transitioning parent is hidden at once. A bubble that is
                // not visible is simply set to GONE.
                if (bubble.visibility == View.VISIBLE) {
                    val parent = bubble.parent as ViewGroup
                    if (parent.layoutTransition == null) {
                        bubble.animate().alpha(0.0f).withEndAction(RunnableDispatcher(bubble, 6)).start()
                    } else {
                        bubble.visibility = View.GONE
                    }
                } else {
                    bubble.visibility = View.GONE
                }
                // The listener runs in every case, and it runs immediately rather than after the
                // fade ends.
                listener.invoke()
            }

            8 -> {
                val delegate = target as SearchItemDelegate
                val holder = payload as MyLocationViewHolder
                delegate.onItemClick.invoke(holder.item)
            }

            9 -> {
                val delegate = target as SearchItemDelegate
                val holder = payload as MyPlaceDefinedViewHolder
                delegate.onItemClick.invoke(holder.item)
            }

            10 -> {
                val delegate = target as SearchItemDelegate
                val holder = payload as MyPlaceViewHolder
                // Unlike kinds 8, 9 and 11, which pass holder.item, this kind passes the holder's
                // myPlace.
                delegate.onItemClick.invoke(holder.myPlace)
            }

            11 -> {
                val delegate = target as SearchItemDelegate
                val holder = payload as PlaceViewHolder
                delegate.onItemClick.invoke(holder.item)
            }

            12 -> {
                val adapter = target as TravelSearchAdapter
                val holder = payload as TravelSearchViewHolder
                // The adapter's context and trace id are cast from untyped fields, and both are
                // used to log the event before the click is forwarded.
                val context = adapter.context as Context
                val string = context.getString(2131952041)
                TrackingUtils.logEvent(context, string, adapter.traceId as TraceId)
                // The adapter's onItemClick is cast to a one-argument function and receives the
                // holder's item, which may be null.
                val item = holder.item
                (adapter.onItemClick as Function1<Any?, *>).invoke(item)
            }

            13 -> {
                val controller = target as OfflineSnackbarController
                val item = payload as RealtimeFavoriteItem
                // The favorite callback receives the controller's current position together with
                // the clicked item.
                controller.listener.onFavoriteClick(controller.currentPosition(), item)
            }

            14 -> {
                val layout = target as ContentLayout
                // This delegate comes from app.travel.adapter2 and is a different type from the
                // ResultsAdapterDelegate used in kind 2.
                val delegate = payload as app.travel.adapter2.ResultsAdapterDelegate
                val context = layout.context
                val string = layout.context.getString(2131952883)
                TrackingUtils.logEvent(context, string, delegate.traceId as TraceId)
                delegate.onClick.invoke()
            }

            15 -> {
                val delegate = target as TravelProposalDelegate
                val holder = payload as ItemViewHolder
                delegate.onItemClick.invoke(holder)
            }

            // From here on, most kinds forward to static handlers with the clicked view last. The
            // order of target and payload differs per kind, so, for example, kind 16 takes the
            // TextView first and the fragment second.
            16 -> EnterPickupCodeFragment.dialCustomerService(
                target as TextView,
                payload as EnterPickupCodeFragment,
                v
            )

            17 -> EnterPickupCodeFragment.onDownloadFromPreviousAppClick(
                target as EnterPickupCodeFragment,
                payload as Context,
                v
            )

            // Only the payload's list of ticket details is passed, and the clicked view is not.
            18 -> (target as ListPurchasesFragment).undoDeleteSelectedSuggestions(
                payload as List<app.ticket2.TicketDetails>
            )

            19 -> ListRestoreFragment.onCloudDeviceClick(
                target as ListRestoreFragment,
                payload as DeviceSelection,
                v
            )

            20 -> PickDateFragment.forwardOpenTimePicker(target as PickDateFragment, payload as View, v)
            21 -> {
                // The suggestion text replaces the field's content, and the cursor is then placed
                // after its last character, so "Oslo" leaves the selection at 4.
                val searchEdit = target as ClearableEditText
                val text = payload as String
                searchEdit.setText(text)
                searchEdit.setSelection(text.length)
            }

            22 -> (target as PickPaymentFragment).setResultAndFinish(payload as PaymentOption)

            23 -> RenewTicketFragment.repeatPurchaseFromNotification(
                target as RenewTicketFragment,
                payload as TicketWrapper,
                v
            )

            // Here the target is a Context and the payload is a FragmentActivity.
            24 -> RestoreFromInstanceNameFragment.onCallCsLinkClick(target as Context, payload as L, v)
            25 -> RestoreSummaryFragment.onDialLinkClick(
                target as RestoreSummaryFragment,
                payload as Context,
                v
            )

            26 -> RestoreSummaryFragment.onViewCreatedClick(
                target as RestoreSummaryFragment,
                payload as View,
                v
            )

            // The target is an untyped list, and the fragment arrives as the payload.
            27 -> ThirdPartyLauncherFragment.onTryStartAppClick(
                target as List<*>,
                payload as ThirdPartyLauncherFragment,
                v
            )

            28 -> ThirdPartyLauncherFragment.onProductGroupClicked(
                target as ThirdPartyLauncherFragment,
                payload as TicketProduct,
                v
            )

            else -> MapFragment.onStageAliasClick(target as MapFragment, payload as MyPlace, v)
        }
    }
}
