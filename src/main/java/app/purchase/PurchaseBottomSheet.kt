package app.purchase

import no.calvadex.mobile.R
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import app.coroutines.launchEitherWithLoad
import androidx.appcompat.app.AppCompatActivity as HostActivity
import app.model.parcel.ConsistencyGuard
import app.products.ActionQuery
import app.products.ProductFilter
import app.ticket2.ActionGroup
import app.ticket.ActionPurchaseRequest
import app.ticket.LoadJourneyState
import app.ticket.ParcelablePurchaseRequest
import app.ticket.PlainPurchaseRequest
import app.ticket.PurchaseSource
import app.ticket2.TicketProduct
import app.ui3.BaseActivity
import app.ui3.OfflineSnackbarController
import app.ui3.PasswordErrorController
import com.google.android.material.bottomsheet.BottomSheetBehavior
import app.binding.NewPurchaseBottomSheetFragmentBinding
import extensions.viewBinding
import purchase.PurchaseEventListener as JourneyResultsCoroutine

/**
 * Base for purchase sheets: subclasses supply purchaseType and bindContent, and may override the
 * actions hooks.
 */
abstract class PurchaseBottomSheet : BaseActivity() {

  val binding by viewBinding(NewPurchaseBottomSheetFragmentBinding::bind)

  /** The sheet's view binding, under the name the pickup-code card's OK step reads it by. */
  fun g(): NewPurchaseBottomSheetFragmentBinding = binding

  /**
   * Null until the dialog exists and holds the design_bottom_sheet frame, so callers must handle a
   * missing behavior.
   */
  val bottomSheetBehavior: BottomSheetBehavior<*>?
    get() =
      dialog?.findViewById<FrameLayout>(R.id.design_bottom_sheet)?.let { BottomSheetBehavior.from(it) }

  lateinit var dialogController: PasswordErrorController

  lateinit var offlineSnackbarController: OfflineSnackbarController

  abstract val purchaseType: PurchaseType

  /** The actions of the sheet's main group; the sheets narrow it by state. */
  open val primaryFilter: ActionQuery
    get() = ActionQuery(group = ActionGroup.MAIN)

  /** The actions of the sheet's secondary group. */
  open val secondaryFilter: ActionQuery
    get() = ActionQuery(group = ActionGroup.SECONDARY)

  abstract fun bindContent()

  /** Binds the sheet's content again, as after its view was made ([bindContent]). */
  fun update() = bindContent()

  /**
   * Throws when the host activity does not implement JourneyResultsCoroutine, so the sheet is only
   * usable inside such an activity.
   */
  val listener: JourneyResultsCoroutine
    get() =
      activity as? JourneyResultsCoroutine
        ?: throw IllegalStateException(
          "Activity ${activity?.javaClass?.simpleName} must implement NewPurchaseBottomFragmentListener"
        )

  // The sheet's facts in call form, as its click handlers read them.
  fun bottomSheetBehavior(): BottomSheetBehavior<*>? = bottomSheetBehavior

  fun purchaseType(): PurchaseType = purchaseType

  /** The purchase type the sheet buys with, as the picked purchase names it. */
  fun primaryAction(): PurchaseType = purchaseType

  /** Buys [product] as [type] ([launchPurchase]). */
  fun pay(type: PurchaseType, product: TicketProduct) = launchPurchase(type, product)

  /** Starts the purchase [request] ([submitPurchase]). */
  fun startPurchase(request: ParcelablePurchaseRequest) = submitPurchase(request)

  /** The host activity that hears the picked purchase (see [listener]). */
  fun purchaseListener(): JourneyResultsCoroutine = listener

  open fun buildActions(actionsData: ProductFilter): Collection<View> =
    emptyList()

  open fun onActionsReady(actionsData: ConsistencyGuard) {}

  final override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View {
    return inflater.inflate(R.layout.new_purchase_bottom_sheet_fragment, container, false)
  }

  /**
   * Controllers are created and registered before super.onCreate so they are in place when the
   * base class starts its lifecycle work.
   */
  final override fun onCreate(savedInstanceState: Bundle?) {
    val dc = PasswordErrorController(this, dataStoreManager, traceId)
    this@PurchaseBottomSheet.addController(dc)
    dialogController = dc

    val os = OfflineSnackbarController(this)
    this@PurchaseBottomSheet.addController(os)
    offlineSnackbarController = os

    super.onCreate(savedInstanceState)
  }

  /**
   * bindContent runs after super.onViewCreated, so the view binding can be used inside it.
   */
  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    bindContent()
  }

  /**
   * PICKUP_CODE builds an ActionPurchaseRequest; every other type builds a PlainPurchaseRequest,
   * both tagged FRONT_BUTTON.
   */
  fun launchPurchase(type: PurchaseType, ticket: TicketProduct) {
    val source = PurchaseSource.FRONT_BUTTON
    val req =
      if (type == PurchaseType.PICKUP_CODE) {
        ActionPurchaseRequest(ticket, source)
      } else {
        PlainPurchaseRequest(ticket, source)
      }
    submitPurchase(req)
  }

  /**
   * Does nothing when the sheet is detached and context is null; otherwise the context must be a
   * HostActivity or the cast throws.
   */
  fun submitPurchase(request: ParcelablePurchaseRequest) {
    val ctx = context ?: return
    val dsm = dataStoreManager
    val callback =
      ActionCallback(
        act = ctx as HostActivity,
        fragment = this,
        request = request,
        dialogController = dialogController,
        offlineSnackbarController = offlineSnackbarController,
      )
    // The load runs on the data store manager's scope, with results going to the callback under
    // this sheet's traceId.
    launchEitherWithLoad(
      scope = dsm,
      instanceName = traceId,
      callback = callback,
    ) { LoadJourneyState(dsm, request, traceId) }
  }

  companion object
}
