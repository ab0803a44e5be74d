package no.calvadex.mobile.activity.fragment

import handler.PurchaseActionHandler
import app.ticket.list.PurchaseListAdapter
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.ItemTouchHelper
import app.binding.TextProgressListBinding
import app.cache.RefreshMode
import app.purchase.ActionCallback
import app.ui3.OfflineSnackbarController
import app.ui3.PasswordErrorController
import launch.CoroutineLauncher
import app.ui2.AppLog
import app.ui2.PurchaseActionModeCallback
import app.dialog.DialogText
import app.dialog.OnEmailInputListener as OnInputEmailListener
import app.model.parcel.DateTimeUtils
import app.model.parcel.TrimmedText
import no.calvadex.mobile.R
import no.calvadex.mobile.controller.fragment.FragmentControllerBase
import pickup.PickupState
import app.ticket2.TicketDetails
import db.query.PurchaseDbQuery
import ui.swipe.PurchaseSwipeCallback
import app.ticket.TicketSyncRunner
import app.ticket.TicketUpdater
import app.context.FragmentStateChecker
import app.validity.TicketValidity
import viewmodels.ResultCallback as PurchaseResultHandler
import viewmodels.TripHolderViewModel
import views.ViewFinder
import no.calvadex.mobile.activity.ListInvalidPurchasesActivity
import no.calvadex.mobile.activity.fragment.FragmentCallbacks as PurchaseListCallback

class ListInvalidPurchasesFragment : FragmentControllerBase(R.layout.list_invalid_purchases) {

    // -- Fields --

    /** Automatic view binding object. */
    private val binding: TextProgressListBinding by
        FragmentStateChecker.viewBinding(this, ListInvalidPurchasesBinder)

    /** Dialog controller. */
    internal lateinit var dialogController: PasswordErrorController

    /** Offline snackbar controller. */
    private lateinit var offlineSnackbarController: OfflineSnackbarController

    /** View model holding the invalid purchases and the selection state. */
    lateinit var invalidPurchasesViewModel: TripHolderViewModel

    private var itemTouchHelper: ItemTouchHelper? = null

    /**
     * The launcher must be registered as a field initializer, because activity result launchers
     * can only be registered before the fragment reaches the started state. A result without
     * RESULT_OK, or with no bundle extra, sends nothing.
     */
    private val emailRegistrationResultLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            // Registered email is returned as bundle extra.
            if (result.resultCode == Activity.RESULT_OK) {
                // The bundle returned under this key is wrapped as the email to send receipts to.
                val bundleExtra = result.data?.getBundleExtra("Q8.m")
                if (bundleExtra != null) {
                    doSendReceipts(TrimmedText(bundleExtra))
                }
            }
        }

    // -- Fragment overrides --

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The observer is started before the action mode is restored, because
        // startPickPurchasesMode calls updateCAB, which removes observers and observes again.
        super.onViewCreated(view, savedInstanceState)

        // Obtain initial state
        initObserver()

        // Restore Action Mode?
        if (invalidPurchasesViewModel.hasActionMode()) {
            startPickPurchasesMode()
        }
    }

    /**
     * A recreated email dialog still holds a listener from the previous fragment instance, so the
     * listener is attached again on every resume.
     */
    override fun onResume() {
        super.onResume()

        // Update Email input dialog callback
        val emailInputDialog = PurchaseActionHandler.findEmailDialog(parentFragmentManager)
        emailInputDialog?.setOnInputEmailListener(onInputEmailDialogListener)
    }

    /**
     * Controllers are added before super.onCreate so they are already registered when the base
     * class runs its own creation step; the view model is fetched afterwards, so it is not
     * available until onCreate has run.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        // Declare Controllers
        offlineSnackbarController = addController(OfflineSnackbarController(this))
        dialogController = addController(PasswordErrorController(
            this, dataStoreManager, fragmentTraceId
        ))
        super.onCreate(savedInstanceState)

        // Obtain view model
        invalidPurchasesViewModel = ViewModelProvider(
            viewModelStore,
            defaultViewModelProviderFactory,
            defaultViewModelCreationExtras
        )[TripHolderViewModel::class.java]
    }

    /**
     * Back is only consumed when this activity is the task root. In that case doNavigateUp opens
     * the purchase list before finishing, so the user does not leave the app. Otherwise false lets
     * the default back handling run.
     */
    fun onKeyDown(keyCode: Int): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) if (activity?.isTaskRoot == true) {
            doNavigateUp()
            return true
        }
        return false
    }

    // -- Content management --

    /**
     * Reaction to new content being available.
     * Updates the adapter in RecyclerView.
     */
    fun onListObserverUpdate(purchases: List<TicketDetails>) {
        // Make sure this fragment is alive.
        if (!FragmentStateChecker.isActive(this)) return

        // Remove Loading view and description
        binding.subtitle.visibility = View.GONE
        binding.progress.visibility = View.GONE

        // Find UI handles to be set
        val emptyView = binding.title
        val recyclerListView = binding.list

        // No content?
        if (purchases.isEmpty()) {
            // Hide list, show empty view.
            recyclerListView.visibility = View.GONE
            emptyView.visibility = View.VISIBLE
            // An empty result hides the list and returns before any adapter is created, so an
            // empty first result leaves the list without an adapter.
            return
        }

        // Hide empty view, show list.
        emptyView.visibility = View.GONE
        recyclerListView.visibility = View.VISIBLE

        // Obtain current fragment context.
        val fragmentContext = context ?: return

        // Obtain PurchaseAdapter from RecyclerView.
        var adapter: PurchaseListAdapter? = recyclerListView.adapter as? PurchaseListAdapter
        // The adapter and the swipe helper are only created on the first non-empty result. Later
        // updates reuse the adapter already attached to the list, which keeps the selection
        // callbacks intact.
        if (adapter == null) {
            // Create new adapter attached to the view model
            adapter = createInvalidPurchasesAdapter()

            // Create swipe handler.
            itemTouchHelper =
                ItemTouchHelper(PurchaseSwipeCallback(fragmentContext, InvalidPurchaseSwipeHandler))
        }

        // Obtain and store layout manager state
        val layoutManager = recyclerListView.layoutManager
        // The layout manager state is captured before the adapter is reassigned, and restored
        // afterwards, so that swapping or resetting the adapter does not move the scroll position
        // back to the top.
        val state = layoutManager?.onSaveInstanceState()

        // Update content with new query result.
        adapter.updatedAt = System.currentTimeMillis()
        // The list differ compares the new result against the old one and applies only the changed
        // rows.
        adapter.differ.submitList(purchases, null)

        // Set adapter in recycler view
        recyclerListView.adapter = adapter

        // Reintroduce state.
        recyclerListView.layoutManager?.onRestoreInstanceState(state)
    }

    /** Create new adapter with click listeners */
    private fun createInvalidPurchasesAdapter(): PurchaseListAdapter {
        val selectedCallback = PurchaseSelectionListener(this, 0)
        return PurchaseListAdapter(invalidPurchasesViewModel, selectedCallback)
    }

    /** Observe all invalid purchases. */
    private fun initObserver() {
        // Obtain current fragment context.
        val fragmentContext = context ?: return

        val viewModel = invalidPurchasesViewModel

        // Callbacks delivering the query result to this fragment.
        val listCallback = PurchaseListCallback(
            fragmentContext, this, dialogController, offlineSnackbarController
        )
        val traceId = fragmentTraceId

        // Make a purchase query with only invalid products.
        val queryBuilder = PurchaseDbQuery().apply {
            // Only purchases that are both INVALID in ticket validity and INVALID in pickup state
            // are shown.
            productFilters = arrayOf(
                TicketValidity.INVALID
            )
            ruleFilters = arrayOf(
                PickupState.INVALID
            )
        }

        // Obtain query result.
        AppLog.log("xb.g", "Looking up new LiveData", traceId, true)
        val resultHandler = PurchaseResultHandler(viewModel, listCallback, fragmentContext, 0)
        val viewModelDataStore = viewModel.dataStoreManager
        // The sync runs with RefreshMode.WITH_FALLBACK, and its result is delivered through
        // resultHandler to listCallback.
        CoroutineLauncher.launch(
            viewModelDataStore,
            traceId,
            resultHandler,
            TicketSyncRunner(viewModelDataStore, traceId, queryBuilder, RefreshMode.WITH_FALLBACK, null)
        )
    }

    /** Dismiss Contextual Action Bar (CAB). */
    fun disableCAB() {
        // The action mode is finished before the selection is cleared, so the mode's own teardown
        // still sees the selected items.
        invalidPurchasesViewModel.actionMode?.finish()
        invalidPurchasesViewModel.actionMode = null
        invalidPurchasesViewModel.favorites.clear()
        invalidPurchasesViewModel.history.clear()
        updateCAB()
    }

    /**
     * A click toggles the item in the selection. When the item is removed, the history entry keyed
     * by its timestamp is removed as well. The key is built from the local date and time, so two
     * purchases with the same timestamp share one history key.
     */
    internal fun purchaseWrapperClickInCAB(purchaseWrapper: TicketDetails) {

        // -- Multiselect section --

        // Remove item from selection
        if (invalidPurchasesViewModel.favorites.contains(purchaseWrapper)) {
            // Get key from the time of the selected wrapper.
            val millisKey = DateTimeUtils.toKey(DateTimeUtils.toLocalDateTime(purchaseWrapper.timestamp))

            // Remove item from history with same key.
            invalidPurchasesViewModel.history.remove(millisKey)

            // Remove item from selection
            invalidPurchasesViewModel.favorites.remove(purchaseWrapper)

            // Invalidate CAB (updates CAB menu state)
            invalidPurchasesViewModel.actionMode?.invalidate()

            // Update state...
            updateCAB()
            return
        }

        // Add item to selection, if not contained
        invalidPurchasesViewModel.favorites.let { selected ->
            if (!selected.contains(purchaseWrapper))
                selected.add(purchaseWrapper)
        }

        // Invalidate CAB (updates CAB menu state)
        invalidPurchasesViewModel.actionMode?.invalidate()

        // Update state...
        updateCAB()
    }

    /** Re-observe content after the selection changed. */
    internal fun updateCAB() {
        // Obtain view lifecycle owner.
        val viewLifecycleOwner = viewLifecycleOwner

        // Unsubscribe observers to avoid double updates.
        invalidPurchasesViewModel.tripData?.let { data ->
            if (data.e())
                // Observers are removed before initObserver runs again; otherwise each selection
                // change would add one more observer and deliver the same result several times.
                data.removeObservers(viewLifecycleOwner)
        }

        initObserver()
    }

    // -- Click handling --

    internal fun startPickPurchasesMode() {
        activity?.let { context ->
            invalidPurchasesViewModel.actionMode =
                ViewFinder.findRootView(
                    context
                ).startActionMode(PurchaseActionModeCallback(1, this, context))
        }
        updateCAB()
    }

    fun onMenuSendReceiptClicked() {
        val fragmentContext: Context = context ?: return

        // Email address must be registered?
        if (FragmentStateChecker.getStoredEmail(fragmentContext).text == null) {
            val intent = EmailRegistrationIntents.createIntent(fragmentContext, true)
            emailRegistrationResultLauncher.launch(intent, null)
            return
        }

        // Data ready to send...
        displayInputEmailDialog(FragmentStateChecker.getStoredEmail(fragmentContext))
    }

    /** Show / Update input email dialog. */
    private fun displayInputEmailDialog(preFilledEmail: TrimmedText?) {
        val textInfo: DialogText = DialogText(
            getString(R.string.action_receipt_send),
            getString(R.string.receipt_description),
            getString(R.string.receipt_send_button),
            getString(R.string.actionbar_cancel)
        )

        // Create dialog.
        val emailInputDialog = PurchaseActionHandler.createEmailDialog(
            textInfo,
            preFilledEmail,
            false
        )
        // The same listener is attached again in onResume, so a dialog restored after recreation
        // still reaches this fragment.
        emailInputDialog.setOnInputEmailListener(onInputEmailDialogListener)
        emailInputDialog.showForTarget(this)
    }

    /** Navigate up callback. */
    private fun doNavigateUp() {
        // Handle up-presses.
        val context = activity

        // When this activity is the task root, the purchase list is started first so that
        // finishing does not leave an empty task.
        if (context != null) {
            if (context.isTaskRoot) {
                startActivity(
                    ListPurchasesFragment.createIntent(context)
                )
            }
            context.finish()
        }
    }

    /** Send receipts of the selected purchases to the given email. */
    private fun doSendReceipts(email: TrimmedText) {
        // CAB active?
        if (!invalidPurchasesViewModel.hasActionMode()) return

        // Obtain current fragment context.
        val context: Context = context ?: return

        // Obtain user selected wrappers who are 'enabled'
        val purchases = ArrayList<TicketDetails>()
        // Only enabled items from the selection get receipts. If none are enabled, the update
        // still starts with an empty list, and the plural text is used because the count is zero.
        val selected: Collection<TicketDetails> = invalidPurchasesViewModel.favorites
        for (wrapper in selected)
            if (wrapper.isEnabled)
                purchases.add(wrapper)

        // Obtain phrase suitable for plural and singular.
        val purchaseCountText = if (purchases.size == 1) {
            context.getString(R.string.toast_terms_sent_one)
        } else {
            context.getString(R.string.toast_terms_sent_many)
        }

        // Start updater task.
        val updater = TicketUpdater(
            dataStoreManager, fragmentTraceId, email, false, purchases, null
        )

        val callback = ActionCallback(
            context,
            this,
            purchaseCountText,
            purchases,
            dialogController,
            offlineSnackbarController,
            email.toBundle()
        )

        // The email is passed to the callback as a bundle so it can be used again if the action
        // needs to be retried after an error.
        CoroutineLauncher.launch(dataStoreManager, fragmentTraceId, callback, updater)
    }

    // -- Input Email callbacks --

    private val onInputEmailDialogListener = OnInputEmailListener { enteredEmail ->
        doSendReceipts(enteredEmail)
    }

    companion object {
        // -- Constants --

        @JvmField
        val TAG: String = ListInvalidPurchasesFragment::class.java.name

        /** Opens the list of purchases that are no longer valid. */
        @JvmStatic
        fun createIntent(context: Context): Intent = Intent(context, ListInvalidPurchasesActivity::class.java)

        /** The e-mail dialog's answer, in the form the merged Java ListInvalidPurchasesCallback calls it. */
        @JvmStatic
        fun onInputEmailEntered(fragment: ListInvalidPurchasesFragment, email: TrimmedText) = fragment.doSendReceipts(email)

        /**
         * The e-mail registration screen's result, as the result launcher handles it: a
         * registered address (bundle extra "Q8.m") gets the receipts.
         */
        @JvmStatic
        fun onEmailRegistrationResult(fragment: ListInvalidPurchasesFragment, result: androidx.activity.result.ActivityResult) {
            if (result.resultCode == Activity.RESULT_OK) {
                result.data?.getBundleExtra("Q8.m")?.let { fragment.doSendReceipts(TrimmedText(it)) }
            }
        }
    }
}

/** Whether the data has observers ([LiveData.hasObservers]), in the compiled form the selection update calls. */
private fun androidx.lifecycle.LiveData<*>.e(): Boolean = hasObservers()
