/*
 * Loads a journey handed over by another app, either as a parcelable request in the activity
 * intent or as query parameters of the intent's URI, and lets the user buy a ticket for it. Each
 * load hides the content and runs a loader with a callback through CoroutineLauncher.
 * setAndDrawDetails keeps the details in thirdPartyLauncherDetails and draws the stops, the time,
 * the main action rows and the secondary button. Row clicks, bottom-sheet picks, the companion
 * click handlers and activity results all end in startTicketMachine, which does nothing until
 * details have been stored.
 */
package no.calvadex.mobile.activity.fragment

import app.account.OwnerProductsLoader
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.view.View
import app.cache.RefreshMode
import app.payment.DataLoadCallback
import app.ui3.FragmentErrorStateHandler
import app.ui3.OfflineSnackbarController
import app.ui3.PasswordErrorController
import launch.CoroutineLauncher
import app.ui2.AppLog
import app.model.parcel.ThirdPartyLauncherDetails
import app.model.parcel.ThirdPartyLauncherRequest
import no.calvadex.mobile.R
import no.calvadex.mobile.application.DataApplication
import no.calvadex.mobile.controller.fragment.FragmentControllerBase
import no.calvadex.mobile.databinding.ThirdPartyLauncherFragmentBinding
import no.calvadex.mobile.exception.MessageException
import no.calvadex.mobile.restful.TraceId
import no.calvadex.mobile.view.module.ClickableRow
import app.products.ActionQuery
import app.products.ProductFilter
import app.purchase.ActionCallback
import app.purchase.ItemListBottomSheet
import app.purchase.ItemsPurchase
import app.purchase.NewPurchaseEvent
import app.purchase.PurchaseType
import app.ticket.LoadJourneyState
import app.ticket.PurchaseSource
import app.ticket.StopsLoader
import app.ticket.ThirdPartyLauncherPurchaseRequest
import app.ticket2.ActionGroup
import app.ticket2.TicketProduct
import util.describeDate
import util.dpToPx
import util.formatDuration
import util.isAlive
import extensions.viewBinding
import no.calvadex.mobile.activity.fragment.FragmentRequestCallback as UrlLaunchCallback

class ThirdPartyLauncherFragment : FragmentControllerBase(R.layout.third_party_launcher_fragment) {

    private lateinit var dialogController: PasswordErrorController
    internal lateinit var offlinePageController: FragmentErrorStateHandler

    /**
     * Null until setAndDrawDetails runs; startTicketMachine returns early while it is null.
     */
    private var thirdPartyLauncherDetails: ThirdPartyLauncherDetails? = null

    private val binding by viewBinding(ThirdPartyLauncherFragmentBinding::bind)
    private lateinit var offlineSnackbarController: OfflineSnackbarController

    override fun onCreate(savedInstanceState: Bundle?) {
        // All later code uses these lateinit controllers, so they are created here, before
        // super.onCreate and before any load starts in onResume.
        dialogController = addController(PasswordErrorController(this, dataStoreManager, fragmentTraceId))
        offlinePageController = addController(FragmentErrorStateHandler(this, R.id.fragment_root))
        offlineSnackbarController = addController(OfflineSnackbarController(this))

        super.onCreate(savedInstanceState)
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so the details are loaded again each time the fragment comes back
        // into view.
        setupRoute()
    }

    private fun setupRoute() {
        // The trace id is "kkdroid-" followed by the current millisecond count; only the intent
        // path uses it, while the URL path uses fragmentTraceId.
        val traceId = TraceId("kkdroid-${System.currentTimeMillis()}")

        // A request extra takes precedence; the URI is read only when the extra is absent.
        if (activity?.intent?.getParcelableExtra<ThirdPartyLauncherRequest>("Q8.T") != null) {
            fetchIntentLaunchDetails(traceId)
        } else {
            fetchUrlLaunchDetails()
        }
    }

    private fun fetchUrlLaunchDetails() {
        val context = this.context ?: return
        // This flag is only set here; nothing in this fragment clears it.
        DataApplication.getPrefs(context).isFetching = true

        setContentVisible(false)

        // Without a URI the method returns silently and the content stays hidden.
        val uri = activity?.intent?.data ?: return
        val fromStopProviderId: String
        val toStopProviderId: String
        val timeMs: Long?
        val version: Int
        val zones: List<String>?
        try {
            // A missing from or to parameter becomes an empty string rather than an error.
            fromStopProviderId = uri.getQueryParameter("from") ?: ""
            toStopProviderId = uri.getQueryParameter("to") ?: ""
            val zoneText = uri.getQueryParameter("zones")
            // A blank time gives null, but a non-numeric one such as "abc" throws and ends in the
            // error page below.
            timeMs = uri.getQueryParameter("time")?.takeIf { it.isNotBlank() }?.toLong()
            // A missing version becomes 0, which then fails the version check; a non-numeric
            // version throws.
            version = uri.getQueryParameter("version")?.toInt() ?: 0
            // For example "A, B,," splits to "A", " B", "", "", the trailing empty parts are
            // dropped and each part is trimmed of characters up to a space, giving A and B; with
            // no zones parameter the list is null.
            zones = zoneText?.split(",".toRegex())
              ?.dropLastWhile { it.isEmpty() }
              ?.map { it.trim { char -> char <= ' ' } }

            AppLog.logInfo(TAG, "zones: $zones", true)
        } catch (exception: Exception) {
            // Any parsing failure in the block above ends here, with no loading started.
            offlinePageController.showError(MessageException("DATA_THIRD_PART_INVALID", context, exception, fragmentTraceId), 0, null)
            return
        }

        // Only version 1 is accepted, so a URI without a version is always rejected.
        if (version != 1) {
            offlinePageController.showError(MessageException("VERSION_THIRD_PART_INVALID", context, null, fragmentTraceId), 0, null)
            return
        }

        // StopsLoader gets the zones and both stop ids, while the callback carries timeMs and the
        // two controllers for progress and errors.
        CoroutineLauncher.launch(
          dataStoreManager,
          fragmentTraceId,
          UrlLaunchCallback(
            context,
            this,
            timeMs,
            dialogController,
            offlinePageController
          ), StopsLoader(
            zones,
            fromStopProviderId,
            toStopProviderId,
            dataStoreManager,
            fragmentTraceId
          )
        )
    }

    /**
     * Loads the owner's products for the fixed category and passes the intent's request to
     * DataLoadCallback.
     */
    private fun fetchIntentLaunchDetails(traceId: TraceId) {
        setContentVisible(false)
        // The extra is read again here because this method is also called from onActivityResult;
        // if it is gone the content stays hidden.
        val request = activity?.intent?.getParcelableExtra<ThirdPartyLauncherRequest>("Q8.T") ?: return
        val context = this.context ?: return
        val query = ActionQuery(categoryId = 102)
        CoroutineLauncher.launch(
            dataStoreManager,
            traceId,
            DataLoadCallback(
              context = context,
              fragment = this,
              request = request,
              progressController = dialogController,
              pageController = offlinePageController
            ),
            OwnerProductsLoader(
              dataStoreManager,
              traceId,
              query,
              RefreshMode.NORMAL_UPDATED
            )
        )
    }

    /**
     * Lint is silenced because the detail texts are built by concatenation.
     */
    @SuppressLint("SetTextI18n")
    fun setAndDrawDetails(details: ThirdPartyLauncherDetails) {
        val context = this.context ?: return

        // Stored before drawing so that the click handlers wired below can find the request.
        thirdPartyLauncherDetails = details
        val request = details.request
        // The same date text is put directly before each stop's zone name, with no separator added
        // here.
        val date = context.describeDate(
          true,
          capitalizeFirst = true,
          timeOnly = false,
          useShortMonth = true
        )
        binding.apply {
            fromStopName.setText(request.fromStopItem.stop.name)
            fromStopDetails.setText(date + request.fromStopItem.zone.name)
            val stopItem = request.toStopItem

            toStopName.setText(stopItem.stop.name)
            toStopDetails.setText(date + stopItem.zone.name)

            // The time row is made visible only when a time was given; otherwise it keeps its
            // layout visibility.
            request.timeMs?.let {
                timeText.setVisibility(View.VISIBLE)
                timeText.setText(it.formatDuration(context, wordy = true, shortCut = true))
            }
        }

        // Both draw from the same product data: MAIN actions become rows, SECONDARY actions go
        // behind the button.
        drawActions(details.actionsData)
        setupSecondaryProductGroupButton(details.actionsData)
    }

    fun setContentVisible(visible: Boolean) {
        binding.content.setVisibility(if (visible) View.VISIBLE else View.GONE)
    }

    private fun setupSecondaryProductGroupButton(actions: ProductFilter) {
        val filteredActions = actions.filter(ActionQuery(filterTypes = ActionGroup.SECONDARY, visibleOnly = true), null)

        binding.secondaryButton.setVisibility(if (filteredActions.isNotEmpty()) View.VISIBLE else View.GONE)

        // The listener is set only when there is something to show; when hidden, the button keeps
        // any listener from an earlier draw.
        if (filteredActions.isNotEmpty())
            binding.secondaryButton.setOnClickListener {
                ItemListBottomSheet.newInstance(PurchaseType.TICKET, filteredActions).show(this)
            }
    }

    private fun drawActions(actionsData: ProductFilter) {
        val context = this.context ?: return
        val actions = actionsData.filter(ActionQuery(filterTypes = ActionGroup.MAIN, visibleOnly = true), null)
        // Cleared first, since details are drawn again after each resume and rows would otherwise
        // pile up.
        binding.actionsContainer.removeAllViews()

        for (index in actions.indices) {
            val action = actions[index]
            val row = ClickableRow(context).apply {
                setLabelText(action.name)
                // Only the first row gets a top border and every row a bottom one, so neighbouring
                // rows share a single line.
                setTopBorder(index == 0)
                setBottomBorder(true)

            }
            // The icon is decoded at 24 dp converted to pixels; when decoding gives null, the row
            // has no left icon.
            val bmp = action.decodeIcon(dpToPx(24, context))
            bmp?.let { row.leftIcon = BitmapDrawable(resources, it) }
            binding.actionsContainer.addView(row)
            row.setOnClickListener { startTicketMachine(action) }
        }
    }

    fun onPickedNewPurchase(event: NewPurchaseEvent) {
        // Events that arrive after the fragment is gone are ignored.
        if (this.isAlive.not()) return

        if (event is ItemsPurchase) {
            // Only the first picked item is bought.
            val action = event.items.first() as TicketProduct
            startTicketMachine(action)
        } else {
            AppLog.logWarnThrowable(TAG, "Invalid NewPurchaseBottomFragmentEvent received: ${event::class.java.name}", IllegalArgumentException(), true)
        }
    }

    private fun startTicketMachine(action: TicketProduct) {
        val context = this.context ?: return
        // Clicks before the details have loaded are ignored.
        if (thirdPartyLauncherDetails == null) return

        // A pending upgrade note is shown in place of the purchase, which is then not started.
        if(dataStoreManager.upgradeNoteStore.hasPendingUpgradeNote(context)) {
            dialogController.showMessage(dataStoreManager.upgradeNoteStore.getPendingUpgradeNote(context), false)
        }else{
            thirdPartyLauncherDetails?.request?.let {
                // The chosen product and the stored journey request are marked as coming from a
                // third party before the journey state is loaded.
                val request = ThirdPartyLauncherPurchaseRequest(action, it, PurchaseSource.THIRD_PARTY)
                CoroutineLauncher.launch(
                  dataStoreManager,
                  fragmentTraceId,
                  ActionCallback(context, this, dialogController, offlineSnackbarController),
                  LoadJourneyState(dataStoreManager, request, fragmentTraceId)
                )
            }
        }
    }
    /**
     * A fresh trace id is made for each result and used both for the log line and for a reloaded
     * intent request.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        val requestId = TraceId("kkdroid-${System.currentTimeMillis()}")
        AppLog.logInfoWithTraceId(TAG, "Got activityResult requestCode $requestCode/ resultCode: $resultCode", requestId, true)

        when(requestCode){
            // Each known request code acts only on RESULT_OK: 4041 reloads from the URI, 4037
            // reloads from the intent extra, and 4075 buys the product returned under
            // "returnPackage".
            4041 -> if (resultCode == Activity.RESULT_OK) fetchUrlLaunchDetails()
            4037 -> if (resultCode == Activity.RESULT_OK) fetchIntentLaunchDetails(requestId)
            4075 -> if (resultCode == Activity.RESULT_OK && data != null) {
                data.getParcelableExtra<TicketProduct>("returnPackage")?.let { startTicketMachine(it) }
            }
            else -> super.onActivityResult(requestCode, resultCode, data)
        }

    }

    companion object {
        /** A product row's click ([startTicketMachine]), as the shared click dispatcher calls it. */
        @JvmStatic
        fun onProductGroupClicked(fragment: ThirdPartyLauncherFragment, product: TicketProduct, view: View) =
            fragment.startTicketMachine(product)

        /**
         * A row that stands for several actions ([actions]): the first of them is bought, as the
         * first of a picked purchase's items is ([onPickedNewPurchase]).
         */
        @JvmStatic
        fun onTryStartAppClick(actions: List<*>, fragment: ThirdPartyLauncherFragment, view: View) {
            // An empty list or a first element that is not a TicketProduct does nothing.
            val action = actions.firstOrNull() as? TicketProduct ?: return
            fragment.startTicketMachine(action)
        }

        private val TAG = ThirdPartyLauncherFragment::class.java.name
    }

}
