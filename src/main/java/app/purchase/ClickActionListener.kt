/*
 * Dispatches a view click to one of five actions chosen by kind, casting the four constructor
 * values to whatever that action expects. Each call site must therefore pass them in the matching
 * order and types, or a cast throws ClassCastException. Kinds 0 and 1 start a ticket purchase from
 * a purchase bottom sheet after a purchasability check, logging whether the sheet was expanded.
 * Kind 2 opens the notice screen for a stop and kind 3 applies a chosen payment method. Every
 * other kind toggles the ticket details, saves the new state in shared preferences and logs it.
 */
package app.purchase

import android.content.Context
import android.content.ContextWrapper
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import com.google.android.material.bottomsheet.BottomSheetBehavior
import analytics.logEvent
import app.analytics.logInteraction
import app.analytics.logPurchaseButtonClicked
import app.callbacks.ListUpdateTask
import app.context.UiUtils
import app.context.doAfterLayout
import app.context.isFragmentActive
import extensions.saveBoolean
import app.model.parcel.ConsistencyGuard
import app.model.parcel.ValraFenRequest
import app.model.parcel.ServiceRequest
import app.model.parcel.TextAndMessage
import app.ticket.ActionPurchaseRequest
import app.ticket.ValraFenPurchaseRequest
import app.ticket.ParcelablePurchaseRequest
import app.ticket.PlainPurchaseRequest
import app.ticket.PurchaseSource
import app.ticket2.TicketDetails
import app.ticket2.TicketProduct
import app.products.ProductOwnerDef
import app.products.name
import app.payment.DataLoadCallback
import app.payment3.PaymentMethodOption2
import prefs.PreferenceChangeListener
import app.tasks.DetailsViewTask
import app.tasks.smoothScrollBy
import app.travel.adapters.FromStageViewHolder
import app.views.DetailsLayoutTask
import payment2.PaymentMethod
import no.calvadex.mobile.R
import no.calvadex.mobile.activity.fragment.PickNewPaymentFragment
import no.calvadex.mobile.activity.fragment.PaymentFlowMode
import no.calvadex.mobile.reise.model.entur.EstimatedCall
import no.calvadex.mobile.reise.model.entur.Notice
import no.calvadex.mobile.reise.model.entur.NoticeWrapper
import no.calvadex.mobile.reise.model.entur.ServiceJourney
import no.calvadex.mobile.view.module.ElementButton
import no.calvadex.mobile.view.module.PurchaseDetailsView
import no.calvadex.reise.deviations.NoticeActivity

/** Click listener whose action is selected by [kind] */
class ClickActionListener(
  /** primary parameter */
  val primary: Any,
  /** secondary parameter */
  val secondary: Any,
  /** tertiary parameter */
  val tertiary: Any,
  /** owner */
  val owner: Any,
  /** the action kind */
  val kind: Int) : View.OnClickListener {

  /** Handles the click for the configured [kind] */
  override fun onClick(view: View?) {
    // Kinds 0 to 3 have fixed meanings, and any other value, not only 4, lands in the details
    // toggle branch.
    when(kind) {
      // Initiate payment
      0 -> {
        val action = primary as TicketProduct
        val fragment = secondary as PurchaseBottomSheet
        val context = tertiary as Context
        val actionsOwner = owner as ConsistencyGuard

        // When the product fails this check, nothing is logged or paid, so the click has no
        // effect.
        if (PurchaseActions.canPurchaseProduct(action, fragment)) {
          val behavior = fragment.bottomSheetBehavior()
          // A null behavior counts as collapsed, so expanded is true only when the sheet reports
          // STATE_EXPANDED.
          val expanded = behavior != null && behavior.state == BottomSheetBehavior.STATE_EXPANDED

          // Log analytics
          context.logPurchaseButtonClicked(
            fragment.traceId,
            action,
            actionsOwner.productOwner.ownerId,
            expanded)

          // start payment
          fragment.pay(fragment.purchaseType(), action)
        }
      }
      // Initiate payment from a view inside the given root
      1 -> {
        val action = primary as TicketProduct
        val fragment = secondary as PurchaseBottomSheet
        val root = tertiary as ViewGroup
        // Unlike kind 0, the owner here is a ProductOwnerDef itself rather than a ConsistencyGuard
        // holding one, and the context comes from the root view.
        val owner = this.owner as ProductOwnerDef

        if (PurchaseActions.canPurchaseProduct(action, fragment)) {
          val behavior = fragment.bottomSheetBehavior()
          val expanded = behavior != null && behavior.state == BottomSheetBehavior.STATE_EXPANDED

          // log
          root.context.logPurchaseButtonClicked(
            fragment.traceId,
            action,
            owner.ownerId,
            expanded)

          // create purchase request parcel
          var purchaseRequest: ParcelablePurchaseRequest =
            if (fragment.purchaseType() == PurchaseType.PICKUP_CODE) {
              // Pickup-code purchases get an ActionPurchaseRequest and every other purchase type
              // gets a plain request, both tagged as coming from the front button.
              ActionPurchaseRequest(action, PurchaseSource.FRONT_BUTTON)
            } else {
              PlainPurchaseRequest(action, PurchaseSource.FRONT_BUTTON)
            }

          // Check if we received arguments with ValraFenRequest
          fragment.arguments?.let { bundle ->
            val requestData = bundle.getParcelable<ValraFenRequest>("fjr")

            // If we have found journey request, use a new request parcel
            requestData?.let {
              // A parcelable found under the fjr argument key replaces the request chosen above
              // and switches the source to JOURNEY_PLANNER, whatever the purchase type.
              purchaseRequest = ValraFenPurchaseRequest(action, requestData, PurchaseSource.JOURNEY_PLANNER)
            }
          }

          // start payment flow
          fragment.startPurchase(purchaseRequest)
        }
      }
      // Show service journey notices
      2 -> {
        val holder = primary as FromStageViewHolder
        @Suppress("UNCHECKED_CAST")
        val notices = secondary as List<Notice>
        val serviceJourney = tertiary as ServiceJourney
        val call = owner as EstimatedCall
        // The interaction is logged before the activity starts, using the holder's context and
        // trace id.
        holder.context.logInteraction(holder.context.getString(R.string.travel_analytics_interaction_clickNoticeOnStage), holder.traceId)

        // The wrapper carries the line's transport mode as its enum ordinal, and an empty string
        // when the call has no front text.
        holder.context.startActivity(NoticeActivity.createIntent(holder.context,
          NoticeWrapper(
            notices,
            serviceJourney.line.transportMode.ordinal,
            serviceJourney.line.publicCode,
            call.frontText.orEmpty())
        ))
      }
      // Pick a payment method
      3 -> {
        val strategy = primary as DataLoadCallback
        val paymentMethod = secondary as PaymentMethod
        val callback = tertiary as PickNewPaymentFragment
        val adapter = owner as ElementButton

        // The task is built up front but invoked only in the SAVE_AGREEMENT path below.
        val function = ListUpdateTask(13, callback, adapter)
        val fragment = strategy.source as PickNewPaymentFragment
        // If the fragment is not active, the click does nothing at all.
        if (isFragmentActive(fragment)) {
          val context = strategy.owner as Context
          // Availability is checked before update need, so an unavailable method shows the
          // installation-missing dialog and never reaches the update check. Both dialogs use the
          // method's name in their title and text.
          if (!paymentMethod.isAvailable(context)) {
            val title = fragment.getString(R.string.payment_method_preference_installation_missing_modal_title, paymentMethod.name)
            val message = fragment.getString(R.string.payment_method_preference_installation_missing_modal_text, paymentMethod.name)
            fragment.showDialogWithPlayStoreButton(paymentMethod, TextAndMessage(title, message))
          } else if (paymentMethod.needsUpdate(context)) {
            val title = fragment.getString(R.string.payment_method_preference_closed_modal_title, paymentMethod.name)
            val message = fragment.getString(R.string.payment_method_preference_closed_modal_text, paymentMethod.name)
            fragment.showDialogWithPlayStoreButton(paymentMethod, TextAndMessage(title, message))
          } else {
            // Saving an agreement runs the list task and then hands a ServiceRequest to the
            // payment controller with the fragment's trace id. Any other mode ends the fragment
            // with the picked method as its result.
            if (fragment.mode == PaymentFlowMode.SAVE_AGREEMENT) {
              function.invoke()
              fragment.paymentController.handleReturnPackage(
                ServiceRequest(
                  paymentMethod,
                  traceId = fragment.fragmentTraceId))
            } else {
              // When the default switch is hidden, the method is always made default; otherwise
              // the switch's checked state decides.
              val makeDefault = fragment.binding.defaultSwitch.visibility == View.GONE ||
                                fragment.binding.defaultSwitch.isSwitchChecked
              fragment.setResultAndFinish(PaymentMethodOption2(paymentMethod, makeDefault, null, null))
            }
          }
        }
      }
      // Show / hide ticket details
      else -> {
        val button = primary as Button
        val detailsView = secondary as PurchaseDetailsView
        val purchase = tertiary as TicketDetails
        val showDetailsButton = owner as Button

        val context = button.context
        val preferences = context.getSharedPreferences("backup_preference", 0)
        // The shared listener in UiUtils is created only once, on the application context when the
        // context is a ContextWrapper. It is then registered on the preferences before they are
        // read.
        if (UiUtils.preferenceListener == null) {
          UiUtils.preferenceListener = PreferenceChangeListener(
            if (context is ContextWrapper) context.applicationContext else context, 0)
        }
        preferences.registerOnSharedPreferenceChangeListener(UiUtils.preferenceListener)
        // The stored flag holds the previous state, so the new state is its negation. With nothing
        // stored yet, the default false makes the first click expand.
        val expanded = !preferences.getBoolean("TicketDetailsPref.Expanded", false)
        detailsView.setExpanded(expanded)
        if (expanded) {
          detailsView.detailsContainer?.let { container ->
            doAfterLayout(container, DetailsLayoutTask(detailsView, 0))
          }
          // Expanding schedules work after the container's next layout and also posts a task on
          // the main looper 250 ms later.
          Handler(Looper.getMainLooper()).postDelayed(DetailsViewTask(1, detailsView, showDetailsButton), 250L)
        } else {
          detailsView.scrollView?.let { scrollView ->
            val bottom = showDetailsButton.bottom
            // Scrolls by the gap between the current position and the target, taking x back to 0
            // and y to the button's bottom. For example, scrollY 400 and a bottom of 150 scroll by
            // -250.
            smoothScrollBy(scrollView, 0 - scrollView.scrollX, bottom - scrollView.scrollY)
          }
          // Collapsing posts its follow-up task after 200 ms rather than 250 ms.
          Handler(Looper.getMainLooper()).postDelayed(PurchaseViewTask(detailsView, 29), 200L)
        }

        // Store the new state
        val storeContext = button.context
        // The same preference and listener setup is repeated before writing, so the value saved is
        // exactly the state just applied to the view.
        val storedPreferences = storeContext.getSharedPreferences("backup_preference", 0)
        if (UiUtils.preferenceListener == null) {
          UiUtils.preferenceListener = PreferenceChangeListener(
            if (storeContext is ContextWrapper) storeContext.applicationContext else storeContext, 0)
        }
        storedPreferences.registerOnSharedPreferenceChangeListener(UiUtils.preferenceListener)
        storedPreferences.saveBoolean("TicketDetailsPref.Expanded", expanded)

        // Log analytics
        val map = LinkedHashMap<String, Any>()
        // The event records the direction of this click along with the product template's name and
        // id, under the details view's trace id.
        map["action"] = if (expanded) "show" else "hide"
        map["product_template_name"] = purchase.productTemplate.name
        map["product_template_id"] = purchase.productTemplate.id
        button.context.logEvent(detailsView.traceId, "ticket_details_btn", map)
      }
    }
  }
}
