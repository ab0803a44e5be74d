/*
 * Runs the purchase list screen. It loads purchases through the list view model and hands each
 * delivered list to a PurchaseAdapter's differ. Row taps either toggle selection, while the pick
 * handler is active, or open a ticket, a pickup code or a new purchase. List updates are posted to
 * the view as tasks and recorded in _listUpdateRequests, so a later request can cancel the ones
 * still waiting. The adapter, its header decoration and the swipe helper are built together on the
 * first delivery; an empty list can trigger a one-time offer to restore from other cloud devices,
 * remembered in shared preferences.
 */
package no.calvadex.mobile.activity.fragment

import app.misc.PurchaseComposeLambda as SwipeDeleteAction
import app.ticket.list.PurchaseAdapter
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.ItemTouchHelper
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import app.ui2.AppLog
import app.ui2.BannerClickListener as FooterClickListener
import app.ui2.PurchaseActionModeCallback
import app.ui3.OfflineSnackbarController
import app.ui3.PasswordErrorController
import carousel.decor.TicketGroupDecoration as HeaderDecoration
import utils.restoreBackups as getCloudDevices
import extensions.isStateSafe
import extensions.saveBoolean
import extensions.toIdList
import extensions.viewBinding
import app.countrycode.ui.FragmentActionHandler
import helpers.actionModeHost
import helpers.toDeviceKey
import java.util.UUID
import no.calvadex.mobile.R
import no.calvadex.mobile.activity.AbstractActivity
import no.calvadex.mobile.activity.ListRestoreActivity
import no.calvadex.mobile.activity.MainActivity
import no.calvadex.mobile.controller.fragment.FragmentControllerBase
import no.calvadex.mobile.databinding.ListPurchasesFragmentBinding
import no.calvadex.mobile.restful.TraceId
import no.calvadex.mobile.view.module.PickupCodeSummaryPanel
import no.calvadex.mobile.view.module.PurchaseSuggestionPanel
import no.calvadex.mobile.view.module.TicketSummaryPanel
import app.model.parcel.PickMode
import app.model.parcel.PickPurchasesHandler
import app.model.parcel.FeatureFlags as ReturnAction
import app.model.parcel.PurchaseView as SummaryPanel
import app.data2.ProductKind
import app.core.DateTimeDialogs
import app.purchase.EmptyPurchase
import app.purchase.GuestOwnerPurchase
import app.purchase.ItemsPurchase
import app.purchase.NewPurchaseEvent
import app.purchase.PickupCodeSheet
import no.calvadex.mobile.activity.fragment.PurchaseResultCallback
import app.purchase.TicketSheet
import app.ticket.PurchaseSource
import app.ticket.PurchaseWrapperRequest
import purchasecalls.fetchTickets
import purchasecalls.startPurchase
import purchasecalls.updateSuggestions
import purchasecalls.TicketsRequest as PurchaseRequest
import ui.swipe.PurchaseSwipeCallback as SwipeToDeleteCallback
import flags.FeatureFlagRunnable as ListUpdateTask
import app.ticket2.PickupCodeWrapper
import app.ticket2.TicketDetails
import app.ticket2.TicketWrapper
import app.cache.RefreshMode as UpdateMode
import viewmodels.ListPurchasesViewModel
import viewmodels.PurchasesViewModel
import no.calvadex.mobile.activity.fragment.RecyclerRedrawRunnable as ListCommitCallback
import no.calvadex.mobile.activity.fragment.ListPurchasesUpdateAction as ListUpdatedAction
import no.calvadex.mobile.activity.fragment.PurchaseSelectionListener as PurchaseItemListener
import no.calvadex.mobile.activity.fragment.FragmentCallbacks as ListLoadCallback
import no.calvadex.mobile.activity.fragment.FragmentDataCallback as InspectionDialogCallback

class ListPurchasesFragment : FragmentControllerBase(R.layout.list_purchases_fragment) {

    /**
     * Set in onCreate over a PurchasesViewModel owned by this fragment, so it must not be read
     * earlier. Its isActive flag decides almost every branch below: selection versus navigation,
     * and whether the header and footer show.
     */
    lateinit var pickPurchasesHandler: PickPurchasesHandler
    lateinit var offlineSnackbarController: OfflineSnackbarController
    lateinit var dialogController: PasswordErrorController
    val listPurchasesModel: ListPurchasesViewModel by viewModels()

    /**
     * Stays null until onListObserverUpdate builds the adapter, so enableSwipeToDelete and
     * disableSwipeToDelete do nothing before the first list arrives.
     */
    private var itemTouchHelper: ItemTouchHelper? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        // Both controllers exist before super.onCreate runs, and the callbacks built later receive
        // these same instances.
        offlineSnackbarController = addController(OfflineSnackbarController(this))
        dialogController = addController(PasswordErrorController(this, dataStoreManager, fragmentTraceId))
        super.onCreate(savedInstanceState)

        // Uses the same owner as viewModels(), so the pick mode and selection live in a view model
        // and can outlast this fragment's view.
        pickPurchasesHandler = PickPurchasesHandler(ViewModelProvider(this)[PurchasesViewModel::class])
    }

    /**
     * Valid only while the view exists, which is why the view-touching methods return early when
     * isStateSafe is false.
     */
    private val binding by viewBinding(ListPurchasesFragmentBinding::bind)
    /**
     * Holds each posted update together with its task. Only a request with removeOtherRequests
     * clears it here; a task that has already run is not taken out in this code.
     */
    val _listUpdateRequests: MutableList<UpdateRequestHolder> = mutableListOf()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // If the stored mode is already SUGGESTIONS when a view is created, the contextual action
        // bar is started again for the new view.
        when (pickPurchasesHandler.purchasesViewModel.mode) {
            PickMode.SUGGESTIONS -> {
                startCABSuggestions()
            }
            null -> AppLog.warn(TAG, "pickPurchasesHandler.getMode() is null", fragmentTraceId, true)
            else -> Unit
        }
    }

    fun disableSwipeToDelete() {
        // The helper is detached 200 ms later, not at once; handlePostedTask in the companion
        // performs the same detach step.
        binding.purchaseListGrp.postDelayed({
            itemTouchHelper?.attachToRecyclerView(null)
        }, 200L)
    }

    fun enableSwipeToDelete() = itemTouchHelper?.attachToRecyclerView(binding.purchaseListGrp)

    /**
     * Fetches tickets for the ticket's product owner with NORMAL_UPDATED. The callback receives
     * the wrapper, its bundle and both controllers, so showing the dialog, and any error or
     * offline notice, happens in that callback and not here.
     */
    fun displayInspectionDialog(ticketWrapper: TicketWrapper) {
        if (!isStateSafe) return

        context?.let { context ->
            fetchTickets(
                dataStoreManager,
                fragmentTraceId,
                PurchaseRequest(
                    productOwnerId = ticketWrapper.data.productOwnerId.toIdList()
                ),
                UpdateMode.NORMAL_UPDATED,
                InspectionDialogCallback(
                    context,
                    this,
                    ticketWrapper,
                    dialogController,
                    offlineSnackbarController,
                    ticketWrapper.toBundle(),
                    ReturnAction.DEFAULT
                )
            )
        }
    }

    /**
     * Sends the same suggestions through updateSuggestions with false, where
     * deleteSuggestionsAndShowUndo sends true. It is ignored while a pick is active.
     */
    fun undoDeleteSelectedSuggestions(purchases: List<TicketDetails>) {
        if (pickPurchasesHandler.isActive) return
        context?.let {
            updateSuggestions(
                purchases,
                false,
                dataStoreManager,
                fragmentTraceId,
                FragmentActionHandler(it, this, dialogController, offlineSnackbarController, 1)
            )
        }
    }

    fun deleteSuggestionsAndShowUndo(selectedSuggestions: List<TicketDetails>) {
        if (selectedSuggestions.isEmpty()) return
        context?.let {
            // toList takes a copy, so later changes to the handler's selection do not alter the
            // list that the request and the undo callback share.
            val suggestions = selectedSuggestions.toList()
            updateSuggestions(
                suggestions,
                true,
                dataStoreManager,
                fragmentTraceId,
                PurchaseResultCallback(it, this, suggestions, dialogController, offlineSnackbarController)
            )
        }
    }

    override fun onResume() {
        super.onResume()
        (requireActivity() as AbstractActivity).setToolbarTitle(R.string.debug, false)
        // Every resume queues a default update before any pending action from the intent is
        // handled.
        requestListUpdate(UpdateListRequest())
        // handle pending action
        activity?.intent?.let { intent ->
            if (Build.VERSION.SDK_INT >= 33) {
                intent.getParcelableExtra(ON_PICKED_NEW_PURCHASE, NewPurchaseEvent::class.java)
            } else {
                intent.getParcelableExtra<Parcelable>(ON_PICKED_NEW_PURCHASE) as? NewPurchaseEvent
            }?.let { onPickedNewPurchase(it) }
        }
    }

    fun onPickedNewPurchase(event: NewPurchaseEvent) {
        if (!isStateSafe) return
        // An empty event opens the pickup-code sheet, a guest-owner event opens the ticket sheet
        // with the guest owner as its argument, and an items event opens the date/time action
        // fragment. Any other subtype is ignored.
        when (event) {
            is EmptyPurchase -> {
                val sheet = PickupCodeSheet()
                if (isStateSafe) {
                    sheet.show(parentFragmentManager, PickupCodeSheet::class.java.name)
                }
            }
            is GuestOwnerPurchase -> {
                val sheet = TicketSheet()
                sheet.arguments = Bundle().apply {
                    putParcelable("X8.f", event.guestOwner)
                }
                if (isStateSafe) {
                    sheet.show(parentFragmentManager, TicketSheet::class.java.name)
                }
            }
            is ItemsPurchase -> {
                DateTimeDialogs.newActionFragment(event.purchase, event.options).showFrom(this)
            }
            else -> Unit
        }
    }

    fun startCABSuggestions() {
        // Does nothing if a pick is already running. Otherwise the handler enters SUGGESTIONS mode
        // with the action mode started from the host, and on MainActivity the bottom bar is
        // hidden.
        if (pickPurchasesHandler.isActive) return

        activity?.let {
            pickPurchasesHandler.login(
                mode = PickMode.SUGGESTIONS,
                nm = it.actionModeHost().startActionMode(
                    PurchaseActionModeCallback(2, this, it)
                )
            )
        }
        (activity as? MainActivity)?.updateBottomBarVisibility(false)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        AppLog.info(
            TAG,
            "Got activityResult requestCode $requestCode and resultCode: $resultCode",
            fragmentTraceId,
            true
        )
        // Two codes reload the list. Two more, with RESULT_OK and a "returnPackage" bundle, either
        // reopen the inspection dialog or start a purchase from the returned details. One code
        // finishes the activity. Unknown codes do nothing here, and super is called in every case.
        when (requestCode) {
            3011 -> {
                loadListSetObserver()
            }

            4103 -> {
                loadListSetObserver()
            }

            4099 -> {
                if (resultCode == Activity.RESULT_OK && data != null) {
                    data.getBundleExtra("returnPackage")?.also {
                        displayInspectionDialog(TicketWrapper(it))
                    }
                }
            }
            4076 -> {
                if (resultCode == Activity.RESULT_OK && data != null) {
                    data.getBundleExtra("returnPackage")?.also {
                        startTicketMachine(TicketDetails.fromBundle(it))
                    }
                }
            }

            3030 -> {
                activity?.finish()
            }
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    fun onMenuDeleteClicked() {
        // Only SUGGESTIONS mode deletes anything: it passes the handler's current selection, and
        // an empty selection stops in deleteSuggestionsAndShowUndo.
        when (pickPurchasesHandler.purchasesViewModel.mode) {
            PickMode.SUGGESTIONS -> {
                deleteSuggestionsAndShowUndo(pickPurchasesHandler.purchasesViewModel.selected)
            }
            null -> AppLog.warn(TAG, "pickPurchasesHandler.getMode() is null", fragmentTraceId, true)
            else -> Unit
        }
    }

    fun startConfirmPurchase(i: Intent) {
        val context = context ?: return
        // When the user store holds a value, that value is shown as a message and the intent is
        // never started.
        if (dataStoreManager.userStore.hasValue(context)) {
            dialogController.showMessage(dataStoreManager.userStore.getValue(context), false)
        } else {
            startActivity(i)
        }
    }

    internal fun updateHeaderViews(noTickets: Boolean) {
        if (!isStateSafe) return

        (binding.purchaseListGrp.adapter as? PurchaseAdapter)?.headerState?.let { headerState ->
            if (pickPurchasesHandler.isActive) {
                headerState.root = null
            } else {
                val hadHeader = headerState.itemCount
                headerState.bind(dataStoreManager, binding.purchaseListGrp, noTickets)
                // A header that comes where there was none moves the rows down: the list is told,
                // as bindHeader tells it of a header that changes or goes.
                if (hadHeader == 0 && headerState.itemCount == 1) binding.purchaseListGrp.adapter?.notifyItemInserted(0)
            }
        }
        if (noTickets) {
            showReconstructDialog()
        }
    }

    internal fun updateBottomViews() {
        if (!isStateSafe) return

        // The footer button is inflated once, cached in footerState.button and reused, so its
        // click listener is attached only on that first inflation.
        val footerState = (binding.purchaseListGrp.adapter as? PurchaseAdapter)?.footerState
        // During a pick the footer's root is cleared and the cached button is kept for later.
        if (pickPurchasesHandler.isActive) {
            footerState?.root = null
        } else if (footerState != null) {
            val list = binding.purchaseListGrp
            val context = list.context
            val button = footerState.button
                ?: (LayoutInflater.from(context).inflate(R.layout.list_purchases_footer, list, false) as Button)
                    .also {
                        footerState.button = it
                        it.setOnClickListener(FooterClickListener(1, context))
                    }
            footerState.root = button
        }
    }

    private fun showReconstructDialog() {
        context?.let { context ->
            val preferencesName = context.packageName + "_preferences"
            // Once either dialog button has saved "restoreChecked" as true, this whole block is
            // skipped on every later call.
            if (!context.getSharedPreferences(preferencesName, 0).getBoolean("restoreChecked", false)) {
                val cloudDevices = context.getCloudDevices()
                val activeDeviceId = context.getSharedPreferences(preferencesName, 0)
                    .getString("INP.IN", "").orEmpty().toDeviceKey()
                // devices other than the active one
                val filteredMap = cloudDevices.cloudDevices
                    .filterKeys { deviceId -> deviceId != activeDeviceId }

                // Example: if the cloud map has keys A and B and the active key is A, the filtered
                // map holds only B and the offer can appear. A null result from
                // needsMigrationBlocking counts as not blocking.
                if (filteredMap.isNotEmpty() && dataStoreManager.appStatus.needsMigrationBlocking() != true) {
                    // The shown dialog is stored in headerPanelHolder, so repeated empty-list
                    // updates do not stack a second dialog while one is recorded.
                    if ((binding.purchaseListGrp.adapter as? PurchaseAdapter)?.headerPanelHolder == null) {
                        (binding.purchaseListGrp.adapter as? PurchaseAdapter)?.let { adapter ->
                            MaterialAlertDialogBuilder(context).run {
                                setTitle(getString(R.string.reconstruct_title))
                                setMessage(getString(R.string.reconstruct_message))
                                setPositiveButton(getString(R.string.reconstruct_positive)) { _, _ ->
                                    context.startActivity(Intent(context, ListRestoreActivity::class.java))
                                    context.getSharedPreferences(context.packageName + "_preferences", 0)
                                        .saveBoolean("restoreChecked", true)
                                }
                                setNegativeButton(context.getString(R.string.do_nothing)) { _, _ ->
                                    context.getSharedPreferences(context.packageName + "_preferences", 0)
                                        .saveBoolean("restoreChecked", true)
                                }
                                // The dialog cannot be dismissed without a button, and both
                                // buttons save the flag.
                                setCancelable(false)
                                create()
                            }.also { dialog ->
                                dialog.show()
                                adapter.headerPanelHolder = dialog
                            }
                        }
                    }
                }
            }
        }
    }

    fun onClick(pcw: PickupCodeWrapper, pickupCodeSummaryPanel: PickupCodeSummaryPanel) {
        // While a pick is active a tap toggles selection; otherwise it opens the pickup-code
        // screen.
        if (pickPurchasesHandler.isActive) {
            pickPurchasesHandler.toggleSelection(pcw, pickupCodeSummaryPanel)
        } else {
            context?.let {
                startActivity(PickupCodeIntents.createIntent(it, pcw, null, false))
            }
        }
    }

    fun onClick(purchaseWrapper: TicketDetails, purchaseSuggestionPanel: PurchaseSuggestionPanel) {
        if (pickPurchasesHandler.isActive) {
            pickPurchasesHandler.toggleSelection(purchaseWrapper, purchaseSuggestionPanel)
        } else {
            startTicketMachine(purchaseWrapper)
        }
    }

    fun onClick(ticket: TicketWrapper, ticketSummaryPanel: TicketSummaryPanel) {
        if (pickPurchasesHandler.isActive) {
            pickPurchasesHandler.toggleSelection(ticket, ticketSummaryPanel)
        } else {
            // shows selected ticket or suggestion
            when (ticket.kind) {
                ProductKind.SUGGESTIONS -> {
                    startTicketMachine(ticket)
                }
                else -> {
                    context?.let { context ->
                        startActivity(
                            ViewTicketIntents.createIntent(context, ticket)
                        )
                    }
                }
            }
        }
    }

    private fun startTicketMachine(purchaseWrapper: TicketDetails) {
        context?.let {
            // Each purchase gets a new random trace id, separate from fragmentTraceId, under the
            // LISTED_SUGGESTION source.
            val traceId = TraceId("kkdroid-${UUID.randomUUID()}")
            startPurchase(
                dataStoreManager,
                PurchaseWrapperRequest(
                    purchaseWrapper = purchaseWrapper,
                    source = PurchaseSource.LISTED_SUGGESTION
                ),
                traceId,
                PurchaseResultCallback(
                    it,
                    this,
                    dialogController,
                    offlineSnackbarController,
                    purchaseWrapper.toBundle(),
                    ReturnAction.DEFAULT
                )
            )
        }
    }

    private fun createListPurchasesAdapter(): PurchaseAdapter {
        return PurchaseAdapter(pickPurchasesHandler, PurchaseItemListener(this, 1))
    }

    internal fun loadListSetObserver() {
        val context = context ?: return
        // Loads with WITH_FALLBACK, passing the handler's selection store. Results and errors go
        // to the callback, which receives the two controllers.
        listPurchasesModel.loadList(
            fragmentTraceId,
            pickPurchasesHandler.selectionStore,
            UpdateMode.WITH_FALLBACK,
            ListLoadCallback(context, this, dialogController, offlineSnackbarController),
            false
        )
    }

    /**
     * Applies a delivered list. It hides the loading and no-tickets groups and shows the list,
     * builds the adapter on first use, then submits the list with a commit callback. That callback
     * carries forceCompleteRedraw and a follow-up action holding startRegularUpdates and
     * afterUpdate.
     */
    internal fun onListObserverUpdate(
        purchasesList: List<TicketDetails>,
        forceCompleteRedraw: Boolean = true,
        startRegularUpdates: Boolean = true,
        afterUpdate: (() -> Unit)?
    ) {
        if (!isStateSafe) return

        val binding = binding
        binding.loadingGrp.visibility = View.GONE
        binding.noTicketsGrp.visibility = View.GONE
        val list = binding.purchaseListGrp
        list.visibility = View.VISIBLE
        // Returning here leaves the visibility changes above in place while submitting nothing.
        val context = context ?: return

        var adapter = list.adapter as? PurchaseAdapter
        // A list view without an adapter is on its first delivery, so the decoration and swipe
        // helper are attached once per view.
        if (adapter == null) {
            adapter = createListPurchasesAdapter()
            list.addItemDecoration(HeaderDecoration(adapter.headerState))
            itemTouchHelper = ItemTouchHelper(SwipeToDeleteCallback(context, SwipeDeleteAction(11, adapter, this)))
            enableSwipeToDelete()
        }

        // The time is stamped before submitList, so it marks when the update was requested, not
        // when the differ finished.
        adapter.lastUpdateTime = System.currentTimeMillis()
        adapter.differ.submitList(
            purchasesList,
            ListCommitCallback(
                forceCompleteRedraw,
                adapter,
                list,
                ListUpdatedAction(this, purchasesList, startRegularUpdates, afterUpdate ?: {})
            )
        )
        // The adapter is attached after its first submit; later calls find it already set and skip
        // this.
        if (list.adapter == null) {
            list.adapter = adapter
        }
        AppLog.debug(
            TAG,
            "List has been updated " + (if (forceCompleteRedraw) "with" else "without") + " force",
            true
        )
    }

    fun requestListUpdate(request: UpdateListRequest) {
        // With removeOtherRequests set, every queued update is removed from the view and the
        // record is cleared before the new one is added; otherwise requests build up.
        if (request.removeOtherRequests) {
            for (pending in _listUpdateRequests) {
                view?.removeCallbacks(pending.listCallback)
            }
            _listUpdateRequests.clear()
        }
        val task = ListUpdateTask(this, request)
        _listUpdateRequests.add(UpdateRequestHolder(request, task))
        // A delay of 0 posts the task for the next loop pass; any other value waits that many
        // milliseconds. With no view, the request is recorded but never posted.
        val delay = request.delayMs
        if (delay == 0L) {
            view?.post(task)
        } else {
            view?.postDelayed(task, delay)
        }
    }

    /**
     * Returns false if a pick is already running or the ticket is not a suggestion. Otherwise it
     * sets the mode, queues an update that replaces all pending ones, and returns true at once;
     * the action bar and the first selection come only when that update's callback runs.
     */
    internal fun showCAB(ticket: TicketDetails, summaryPanel: SummaryPanel): Boolean {
        if (pickPurchasesHandler.isActive) {
            AppLog.info(TAG, "CAB is already shown", fragmentTraceId, true)
            return false
        }
        return when (ticket.kind) {
            ProductKind.SUGGESTIONS -> {
                val mode = PickMode.SUGGESTIONS
                pickPurchasesHandler.setMode(mode)
                requestListUpdate(
                    UpdateListRequest(
                        removeOtherRequests = true,
                        callback = {
                            if (mode == PickMode.SUGGESTIONS) {
                                startCABSuggestions()
                            }
                            pickPurchasesHandler.toggleSelection(ticket, summaryPanel)
                        }
                    )
                )
                true
            }
            else -> false
        }
    }

    companion object {
        /**
         * The class's full name, used as the log tag throughout.
         */
        val TAG: String = ListPurchasesFragment::class.java.name
        /**
         * Intent extra read in onResume to carry a pending new-purchase event.
         */
        const val ON_PICKED_NEW_PURCHASE = "opnp"

        /** Opens the list of purchases: the main screen on its tickets tab. */
        @JvmStatic
        fun createIntent(context: Context): Intent = MainActivity.createIntent(context, true)

        /** The posted step of [disableSwipeToDelete] (kind 23 of app.purchase.TaskRunner): the swipe helper leaves the list. */
        @JvmStatic
        fun handlePostedTask(fragment: ListPurchasesFragment) {
            fragment.itemTouchHelper?.attachToRecyclerView(null)
        }

        /**
         * The restore offer's buttons, in the form the merged Java ListPurchasesDialogListener
         * calls them: both record that the offer was answered ("restoreChecked"); the positive one
         * first opens the restore screen.
         */
        @JvmStatic
        fun onPositiveClick(context: Context, dialog: android.content.DialogInterface?, which: Int) {
            context.startActivity(Intent(context, ListRestoreActivity::class.java))
            // The positive path delegates to the negative one, so both buttons save the same flag
            // in the same file.
            onNegativeClick(context, dialog, which)
        }

        @JvmStatic
        fun onNegativeClick(context: Context, dialog: android.content.DialogInterface?, which: Int) {
            // The same preferences file and key that showReconstructDialog checks, so either
            // button stops the offer from appearing again.
            context.getSharedPreferences(context.packageName + "_preferences", 0)
                .saveBoolean("restoreChecked", true)
        }
    }
}
