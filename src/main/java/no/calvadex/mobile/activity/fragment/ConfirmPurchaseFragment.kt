/*
 * Runs the last step of buying a ticket: it shows the purchase summary, the start date and time,
 * the chosen payment option and a next button, and carries the purchase through password checks,
 * payment input and a background worker. User actions hand a task and a callback to the launcher
 * imported as dataflow, and the callbacks report back through public methods such as refreshView,
 * refreshNextBtn and showPickPaymentMethodBottomFragment. Purchase outcomes come back as WorkInfo
 * updates on the TicketWorker tag; they are turned into PurchaseOrderMessage objects and
 * dispatched by handleTicketWorkerMessage. All purchase data lives in viewModel.state, which is
 * saved under "Ab.B" and restored in onCreate. A message that arrives while the fragment is
 * detached is parked in the companion until the next onViewCreated.
 */
package no.calvadex.mobile.activity.fragment

import android.app.Activity
import android.app.Activity.RESULT_OK
import android.app.TaskStackBuilder
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Message
import android.view.MenuItem
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import androidx.activity.result.contract.ActivityResultContracts
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.children
import androidx.fragment.app.viewModels
import app.annotations2.LazyFactory
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.Observer
import androidx.work.Constraints
import androidx.work.Data
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkInfo
import androidx.work.WorkManager
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.LocalTime
import java.util.UUID
import app.dialog.MessageDialog2 as ErrorDialogFragment
import app.context.AppHelpers
import app.profile.BundleWithId
import callbacks.PurchaseFlowCallback
import app.ui3.BiometricPromptController as AuthController
import app.ui3.PasswordErrorController
import app.ui3.OfflineSnackbarController
import app.ui3.PaymentResultHandler as PaymentController
import launch.CoroutineLauncher.launch as dataflow
import app.loading.findLoadingDialog
import app.cache.CacheReference as DataRequest
import app.cache.CacheType as DataType
import app.cache.RefreshMode as UpdateMode
import app.dialog.DialogText as DialogModel
import app.dialog.ButtonStyleDialog as TimePickerDialogFragment
import dialog.findPasswordDialog
import app.concurrency.IconLoader.loadDrawable
import ui.DimenUtils as InfoDialogFragment
import logging.Logger
import app.dialog.DialogText
import model.ErrorDialogOption
import app.model.parcel.PaymentInfo as PaymentInputRequest
import app.model.parcel.PaymentReference
import app.model.parcel.Authentication as PurchasePassword
import app.model.parcel.DateTimeUtils as TimeUtil
import no.calvadex.mobile.R
import no.calvadex.mobile.controller.fragment.FragmentControllerBase
import no.calvadex.mobile.databinding.ConfirmPurchaseFragmentBinding
import no.calvadex.mobile.exception.AppException
import no.calvadex.mobile.exception.MessageCodeException
import no.calvadex.mobile.exception.ServerException
import app.ticket2.PickupCodeWrapper
import app.ticket2.TravelUtils
import app.ticket2.TicketWrapper
import no.calvadex.mobile.restful.TraceId
import no.calvadex.mobile.service.ticket.TicketWorker
import no.calvadex.mobile.view.module.ElementButton
import app.payment3.PaymentMethodOption as MethodOfPayment
import payment2.BasePaymentMethod as Card
import payment2.AlternativePaymentMethod as ExternalPayment
import payment2.BasicPaymentMethod as NoPaymentRequired
import payment2.PaymentFlags
import payment2.GooglePayMethod as Vipps
import app.payment.DismissEvent as AddNewMethodOfPayment
import app.payment.PaymentResultEvent as MethodOfPaymentPicked
import app.payment.PickNewPaymentBottomSheet as NewPaymentBottomSheet
import app.payment.PaymentEvent as PaymentBottomFragmentEvent
import app.payment.PickPaymentBottomSheet as PaymentMethodsBottomSheet
import paymenttasks.LoadPaymentMethodsTask
import paymenttasks.LoadPaymentMethodsWithFilterTask
import timepicker.createTimeDialog as createTimePicker
import app.price.Price
import message.TicketWorkerMessage as PurchaseOrderMessage
import purchasemessagetype.PurchaseOrderMessageType
import purchaseresponse.PurchaseResponse
import app.route.PurchaseDetailsState as ConfirmPurchaseState
import search.TicketMachineSearchStep
import tasks.LoadDataTask
import tasks.PurchaseTask
import tasks.UpdatePricesTask
import text.setHtmlAsTextIntoTextViewAutomatically
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog.OnTimeSetListener
import app.core.DateTimeDialogs.Companion.bundlesEqual
import no.calvadex.mobile.activity.fragment.showLocalDatePicker as showDatePicker
import app.context.getDataApplication as appState
import util.checkPassword
import util.defaultSharedPreferences
import util.formatDate
import app.context.formatTime
import util.getParcelableExtraCompat
import util.isEarlierThan
import util.isSafeToUpdateUi
import util.isTvDevice
import util.putBooleanAndApply
import util.putStringAndApply
import util.removeAndApply
import extensions.viewBinding
import util.warnedPasswordLost
import viewmodels.PurchaseDetailsViewModel as ConfirmPurchaseViewModel
import no.calvadex.mobile.activity.fragment.ConfirmPurchaseCallback2 as DataflowCallback
import app.widget.TicketWorkerAction as TicketPurchaseRequest
import zone.FixedZoneType

/**
 * The fragment is itself the Observer of the TicketWorker WorkInfo list, so observeTicketWorker
 * and unobserveTicketWorker add and remove this same instance.
 */
class ConfirmPurchaseFragment : FragmentControllerBase(R.layout.confirm_purchase_fragment), Observer<List<WorkInfo>> {

    /**
     * Binding to the inflated layout; it is only usable between onViewCreated and the view's
     * destruction, so posted tasks and callbacks must not reach it after that.
     */
    private val binding by viewBinding(ConfirmPurchaseFragmentBinding::bind)

    /**
     * Scoped to this fragment through viewModels, with the factory taken from LazyFactory; state
     * is the single mutable object that every method here reads and writes.
     */
    val viewModel: ConfirmPurchaseViewModel by viewModels { LazyFactory(this, 24).invoke() as ViewModelProvider.Factory }

    /**
     * Public so the dataflow callbacks and PaymentController can show dialogs through it; it is
     * assigned in onCreate, and reading it earlier throws.
     */
    lateinit var dialogController: PasswordErrorController

    private lateinit var authController: AuthController

    private lateinit var offlineSnackbarController: OfflineSnackbarController

    /**
     * Built in onCreate after dialogController and offlineSnackbarController, because its
     * constructor takes both.
     */
    lateinit var paymentController: PaymentController

    /**
     * Registered as a field initializer, because activity result launchers must be registered
     * before the fragment reaches the started state; any result other than RESULT_OK is dropped.
     */
    private val newPasswordResultLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            onNewPasswordEnteredResult(result.data)
        }
    }

    /**
     * Also requires an attached activity, because the password result goes on to reload payment
     * methods, which needs a context.
     */
    private val resetPasswordResultLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult(),
    ) { result ->
        if (result.resultCode == Activity.RESULT_OK && this@ConfirmPurchaseFragment.activity != null) {
            onRequestPasswordMissingPasswordResult(result.data)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // All four controllers are created and added before super.onCreate, and the two that the
        // others depend on come first.
        dialogController = this.addController(
            PasswordErrorController(this, dataStoreManager, fragmentTraceId)
        )

        offlineSnackbarController = this.addController(OfflineSnackbarController(this))

        authController = this.addController(AuthController(this))

        paymentController = addController(PaymentController(dataStoreManager, this, dialogController, offlineSnackbarController))

        super.onCreate(savedInstanceState)

        // After recreation, the saved bundle replaces whatever state the view model holds; on a
        // first start, the view model's own state is kept.
        if (savedInstanceState != null) {
            savedInstanceState.getBundle("Ab.B")?.let { viewModel.state = ConfirmPurchaseState(it) }
        }

        // Needed for onOptionsItemSelected to receive the home button press.
        setHasOptionsMenu(true)
    }

    override fun onResume() {
        super.onResume()
        // Rebuilds every panel from state, so changes made while paused (for example a payment
        // option picked in another screen) become visible.
        refreshView()
        val ctx = context
        // A payment option of type Vipps that is no longer available on this device (isAvailable
        // returns false) is swapped for the last used option by reloading the list.
        if (ctx != null && viewModel.state.methodOfPayment?.paymentMethod is Vipps) {
            viewModel.state.methodOfPayment?.paymentMethod?.let { formOfPayment ->
                if (!formOfPayment.isAvailable(ctx)) setMethodOfPaymentAsLastUsed()
            }
        }
        // A time picker that survived recreation still holds the listener of the old instance, so
        // it is found by its tag and pointed at this instance's listener.
        val timePickerDialog = parentFragmentManager.findFragmentByTag(
            "C8.A"
        ) as? TimePickerDialogFragment
        timePickerDialog?.onTimeSetListener = onTimeSetListener
    }

    override fun onDestroy() {
        // Stops observing the worker before destruction; with no context left, nothing is
        // unobserved here.
        context?.let {
            unobserveTicketWorker(it, UnobserveReason.ON_DESTROY_CALLED)
        }
        super.onDestroy()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Written under the same key that onCreate reads back.
        outState.putBundle("Ab.B", viewModel.state.toBundle())
        super.onSaveInstanceState(outState)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Without a context, no intents can be built, so the press is passed to the superclass.
        val ctx = context
            ?: return super.onOptionsItemSelected(item)
        when (item.itemId) {
            android.R.id.home -> {
                // When the flow came from a ticket machine search, home rebuilds a back stack of
                // the purchase list and the ticket machine screen instead of only finishing.
                if (viewModel.state.purchaseDetails.searchStep is TicketMachineSearchStep) {
                    val purchaseOrderFilter = TicketMachineIntents.createIntent(ctx, viewModel.state.purchaseDetails, true)
                    TaskStackBuilder.create(activity)
                        .addNextIntent(ListPurchasesFragment.createIntent(ctx))
                        .addNextIntent(purchaseOrderFilter)
                        .startActivities()
                } else {
                    activity?.finish()
                }
                // Returning true marks the home press as consumed, so the superclass does not also
                // handle it.
                return true
            }

            else -> return super.onOptionsItemSelected(item)
        }
    }

    /**
     * Entry point for events from the payment bottom sheets: a picked option is applied, and a
     * request to add a new one opens the new payment sheet.
     */
    fun onPaymentBottomFragmentEvent(paymentBottomFragmentEvent: PaymentBottomFragmentEvent) {
        when (paymentBottomFragmentEvent) {
            is MethodOfPaymentPicked -> onUserPickedFormOfPayment(
                paymentBottomFragmentEvent.result
            )

            is AddNewMethodOfPayment -> {
                showPickNewPaymentBottomSheet()
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Price.defaultPrice means no price is known yet; prices are fetched and the next button stays
        // disabled until one arrives.
        if (viewModel.state.purchaseDetails.calculatePrice() == Price.defaultPrice.value) {
            forceUpdatePrices()
        }

        // The summary is drawn before the listeners are set; a setup failure shows a dialog whose
        // result code 3060 finishes the activity.
        refreshConfirmPurchaseSummaryView()

        // Loads the last used payment option only on a fresh start with none chosen; it is posted
        // to the view's queue so it runs after view creation has finished.
        if (savedInstanceState == null && viewModel.state.methodOfPayment == null) {
            view.post {
                setMethodOfPaymentAsLastUsed()
            }
        }

        binding.run {
            methodOfPaymentPnl.setOnClickListener { initPickPayment() }
            datePnl.setOnClickListener { onPickDate() }
            timePnl.setOnClickListener { onPickTime() }
            nextBtn.setOnClickListener {
                nextStepInPurchaseProcess()
            }
        }

        // The Vipps info text is a formatted resource string that takes a second resource string
        // as its argument.
        binding.vippsInfoTxt.text = getString(2131953086, getString(2131951688))

        // Info text from the offer wins over the product's info text; when both are null or blank,
        // the panel is hidden and no HTML is set.
        val warningText = viewModel.state.purchaseDetails.offer()?.infoText
            ?: viewModel.state.purchaseDetails.productEntity?.infoText

        binding.infoTxt.visibility = if (warningText.isNullOrBlank()) GONE else VISIBLE

        if (!warningText.isNullOrBlank()) {
            binding.infoTxt.setHtmlAsTextIntoTextViewAutomatically(warningText)
        }

        // Without a product entity, the terms of use text stays as it is in the layout.
        viewModel.state.purchaseDetails.productEntity?.let {
            binding.termsOfUseLinkTxt.setHtmlAsTextIntoTextViewAutomatically(it.termsOfUse.linkText)
        }

        activity?.let {
            // Observation is tied to viewLifecycleOwner, so it can only start here, once the view
            // lifecycle exists.
            observeTicketWorker(it)
        }

        // Replays a message parked by handleTicketWorkerMessage while the fragment was detached;
        // the field is then cleared so the message is handled once.
        unhandledMessage?.let { message ->
            Logger.info(
                "ConfirmPurchaseFragment",
                "Got unhandled message. What: ${message.message.what}",
                viewModel.state.traceId,
                true
            )
            handleTicketWorkerMessage(message)
        }
        unhandledMessage = null

        setupZoneMap()
    }

    /**
     * Draws the zone map only on non-TV devices and only for a search with exactly one zone of a
     * fixed zone type; a missing context or search step skips it.
     */
    private fun setupZoneMap() {
        val ctx = context
            ?: return

        val searchStep = viewModel.state.purchaseDetails.searchStep
            ?: return

        if (!ctx.isTvDevice() && searchStep.zoneCount() == 1 && searchStep.zoneType() is FixedZoneType) {
            binding.confirmPurchaseSummaryView.setupZoneMap(
                this,
                viewModel.state.purchaseDetails
            )
        }
    }

    /**
     * Receives every WorkInfo carrying the TicketWorker tag, older finished ones included. A
     * SUCCEEDED entry carries under "r" the id of a message that the worker stored in AppHelpers;
     * the message is taken out of that store and dispatched only if it is a PurchaseOrderMessage.
     * A FAILED entry logs its "e" text. All other states are ignored.
     */
    override fun onChanged(wrappedPoMessageList: List<WorkInfo>) {
        wrappedPoMessageList.forEach {
            when (it.state) {
                WorkInfo.State.SUCCEEDED -> {
                    val data = it.outputData
                    data.getString("r")?.let { purchaseOrderMessageKey ->
                        UUID.fromString(purchaseOrderMessageKey)?.let { uuid ->
                            val message = AppHelpers.removeDataById(uuid)
                            if (message is PurchaseOrderMessage) {
                                handleTicketWorkerMessage(message)
                            }
                        }
                    }
                }
                WorkInfo.State.FAILED -> {
                    val d = it.outputData
                    d.getString("e")?.let { exceptionMessage ->
                        val e = "Something went wrong waiting for PurchaseOrderMessage, '$exceptionMessage'"
                        Logger.warn(
                            TAG,
                            e,
                            viewModel.state.traceId,
                            true
                        )
                    }
                }
                else -> {
                }
            }
        }
    }

    /**
     * Next step in purchase flow.
     */
    private fun nextStepInPurchaseProcess() {
        // Advances the purchase one step, and each path leads back here. With no password ever
        // saved, the new password screen opens. With no payment option chosen, the picker loads.
        // Otherwise PurchaseTask starts. The next button is disabled first and is re-enabled by
        // refreshNextBtn or a callback.
        context?.let { ctx ->
            disableMethodOfPaymentBtn()

            if (!ctx.checkPassword()) {
                // A failed password check only raises a warning; the flow still continues to the
                // saved-time check below.
                ctx.warnedPasswordLost()
            }

            // Get last saved time
            val pref = ctx
                .getSharedPreferences(ctx.packageName + "_preferences", Context.MODE_PRIVATE)
            // Zero means no password was ever saved; the 4073 result branch writes this key with
            // the current time.
            val lastSaved = pref.getLong("passwordPref.lastSaved", 0L)

            if (lastSaved == 0L) {
                val intent = NewPasswordFragment
                    .newIntent(
                        activity,
                        NewPasswordMode.NEW_PASSWORD_PRIMARY
                    )
                // The result returns through newPasswordResultLauncher to
                // onNewPasswordEnteredResult, which either stores the password or calls this
                // method again.
                newPasswordResultLauncher.launch(intent, null)
            } else {
                if (viewModel.state.methodOfPayment == null) {
                    initPickPayment()
                } else {
                    // The purchase runs with a null last argument and reports through
                    // PurchaseFlowCallback; the outcome comes back as worker messages or a
                    // callback error.
                    dataflow(
                        dataStoreManager,
                        viewModel.state.traceId,
                        PurchaseFlowCallback(ctx, this, dialogController, offlineSnackbarController),
                        PurchaseTask(dataStoreManager, viewModel.state.traceId, null)
                    )
                }
            }
        }
    }

    /**
     * Bridges the time picker to onPickStartTimeDialogResult; the picker view and the seconds are
     * ignored.
     */
    private val onTimeSetListener = OnTimeSetListener { _, hourOfDay, minute, _ ->
        onPickStartTimeDialogResult(hourOfDay, minute)
    }

    /**
     * Keeps the selected date and replaces only the time of day; when nothing changes, nothing is
     * refreshed or repriced.
     */
    private fun onPickStartTimeDialogResult(hourOfDay: Int, minute: Int) {
        val pickedDateTime = LocalDateTime.of(
            viewModel.state.purchaseDetails.selectedStartDate.toLocalDate(),
            LocalTime.of(hourOfDay, minute)
        )

        if (viewModel.state.purchaseDetails.selectedStartDate != pickedDateTime) {
            viewModel.state.purchaseDetails.selectedStartDate = pickedDateTime
            // A start time too close to now falls back to the earliest start time of that day
            if (viewModel.state.purchaseDetails.selectedStartDate.isEarlierThan(TimeUtil.now().plusMinutes(2))) {
                viewModel.state.purchaseDetails.selectedStartDate = LocalDateTime.of(
                    viewModel.state.purchaseDetails.selectedStartDate.toLocalDate(),
                    viewModel.state.purchaseDetails.earliestStart.toLocalTime()
                )
            }
            refreshDatePnl()
            refreshTimePnl()
            // A new start time can change the price, so prices are fetched again after the panels
            // are redrawn.
            forceUpdatePrices()
        }
    }

    /**
     * Keeps the current time of day and swaps in the picked date; panels are redrawn and prices
     * fetched only when the start actually changes.
     */
    fun onDatePicked(date: LocalDate) {
        val newValidFrom = LocalDateTime.of(date, viewModel.state.purchaseDetails.selectedStartDate.toLocalTime())
        if (viewModel.state.purchaseDetails.selectedStartDate != newValidFrom) {
            viewModel.state.purchaseDetails.selectedStartDate = newValidFrom
            refreshDatePnl()
            refreshTimePnl()
            forceUpdatePrices()
        }
    }

    /**
     * Offers only the dates the product allows, computed from earliestStart and minStartTime;
     * without a product entity, no picker opens.
     */
    private fun onPickDate() {
        viewModel.state.purchaseDetails.productEntity?.let { productEntity ->
            val selectableDates = productEntity
                .selectableDates(viewModel.state.purchaseDetails.earliestStart, viewModel.state.purchaseDetails.minStartTime)
            showDatePicker(
                this,
                viewModel.state.purchaseDetails.selectedStartDate,
                selectableDates
            ) { localDate -> onDatePicked(localDate) }
        }
    }

    /**
     * Uses the same selectable dates as the date picker, and reports through onTimeSetListener so
     * onResume can re-link a restored dialog.
     */
    private fun onPickTime() {
        context?.let { ctx ->
            viewModel.state.purchaseDetails.productEntity?.let { productEntity ->
                val selectableDates = productEntity
                    .selectableDates(viewModel.state.purchaseDetails.earliestStart, viewModel.state.purchaseDetails.minStartTime)
                createTimePicker(
                    viewModel.state.purchaseDetails.selectedStartDate,
                    selectableDates,
                    ctx,
                    onTimeSetListener
                )
                    .show(this)
            }
        }
    }

    /**
     * A result that carries a password under "p" is handled like a reset password result;
     * otherwise the purchase step is simply tried again.
     */
    private fun onNewPasswordEnteredResult(data: Intent?) {
        if (data != null && data.hasExtra("p")) {
            onRequestPasswordMissingPasswordResult(data)
        } else {
            nextStepInPurchaseProcess()
        }
    }

    /**
     * A missing "p" extra throws IllegalStateException. Once the password is stored in state,
     * payment methods are force-reloaded through callback code 3.
     */
    private fun onRequestPasswordMissingPasswordResult(data: Intent?) {
        val purchaseOrder = viewModel.state

        val purchasePassword = data?.getParcelableExtraCompat(
            "p",
            PurchasePassword::class.java
        )
        when (purchasePassword) {
            null -> throw IllegalStateException()
            else -> purchaseOrder.password = purchasePassword
        }
        loadMethodOfPaymentResetPassword()
    }

    /**
     * Loads the PAYMENT_LIMIT data through callback code 1; what follows is decided in that
     * callback.
     */
    private fun handlePasswordRequested() {
        val ctx = context ?: return

        val filter = DataRequest(DataType.PAYMENT_LIMIT)

        val productList = listOf(filter)

        dataflow(
            dataStoreManager,
            viewModel.state.traceId,
            DataflowCallback(ctx, this, dialogController, offlineSnackbarController, 1),
            LoadDataTask(productList, null)
        )
    }

    /**
     * Shows the dialog only when the associated ticket has a name, put in place of the
     * "-ticketName-" marker; its result is requested under code 3057.
     */
    private fun handleCode913AssociateTicketExpired() {
        val t = viewModel.state.purchaseDetails.associatedTicket

        t?.ticketWrapper?.details?.name?.let { associateTicketName ->
            InfoDialogFragment.createDialog(
                DialogModel(
                    getString(2131951956),
                    getString(2131951955)
                        .replace(
                            "-ticketName-",
                            associateTicketName,
                            false
                        ),
                    getString(2131951805),
                    null
                )
            )
                .showForResult(this, 3057)
        }
    }

    /**
     * Routes a purchase failure from the worker. Observing stops and the next button is refreshed
     * first, so the user can retry. A MessageCodeException is handled by its code. An AppException
     * gets a plain error dialog. Any other exception is wrapped in an AppException carrying the
     * state's trace id.
     */
    private fun handleServiceExceptionFromPurchase(exception: Exception) {
        if (isSafeToUpdateUi().not()) return
        val ctx = context
            ?: return
        unobserveTicketWorker(ctx, UnobserveReason.EXCEPTION_FROM_PURCHASE)
        /**
         * Refresh next button and set correct state
         */
        refreshNextBtn()
        when (exception) {
            is MessageCodeException -> {
                if (isSafeToUpdateUi().not()) return

                val errorCode: String = exception.code
                Logger.info(
                    TAG,
                    "Handling app server response code: $errorCode",
                    exception.traceId,
                    true
                )
                val passwordDialog = findPasswordDialog(parentFragmentManager)
                // On USER_UNAUTHORIZED, the password is dropped and the error goes to an open
                // password dialog, or else a new prompt opens. Returning early skips the prompt
                // dismissal and the payment input reset below.
                if (errorCode == "USER_UNAUTHORIZED") {
                    viewModel.state.password = null
                    if (passwordDialog != null) {
                        passwordDialog.showError(exception.buildDialogModel(ctx))
                    } else {
                        displayAuthDialog()
                    }
                    return
                }
                // For every other code, the prompt is closed and the payment input cleared, so the
                // next attempt starts a fresh payment.
                authController.dismissPrompt()
                viewModel.state.paymentInput = null
                when (errorCode) {
                    "PRICE_INCORRECT" -> {
                        // Prices are fetched again at the same time as the dialog explains the
                        // price change.
                        forceUpdatePrices()
                        dialogController.showPriceIncorrectDialog(exception)
                    }

                    "ASSOCIATED_TICKET_EXPIRED" -> {
                        handleCode913AssociateTicketExpired()
                    }

                    "AUTHENTICATION_REQUIRED" -> handlePasswordRequested()

                    "PASSWORD_BLOCKED" -> {
                        // A blocked password is dropped from state before the blocked flag is
                        // stored and the blocked dialog shown.
                        viewModel.state.password = null
                        handleWrongPasswordToManyTimes(exception)
                    }

                    "PRODUCT_UNAVAILABLE" -> {
                        // A product that is no longer available gets a retry option; its result
                        // under 3064 reloads the product lists.
                        dialogController.showException(
                            exception,
                            3064,
                            ErrorDialogOption.RETRY
                        )
                    }

                    else -> {
                        // Other codes use request code 3073, whose result calls
                        // nextStepInPurchaseProcess again.
                        dialogController.showException(
                            exception,
                            3073,
                        )
                    }
                }
            }

            is AppException -> {
                displayErrorDialog(exception)
            }

            else -> {
                viewModel.state.password = null
                val appException = AppException(
                    exception,
                    traceId = viewModel.state.traceId
                )
                dialogController.showException(appException)
            }
        }
    }

    /**
     * Opens the authentication prompt with a resource message and an empty second text.
     */
    fun displayAuthDialog() {
        val dialog = authController
        val message = getString(2131951695)
        dialog.showAuthentication(DialogText(message, ""))
    }

    /**
     * Handles valid payment ticket.
     */
    private fun onPurchaseSuccessful(newPurchaseResponse: PurchaseResponse) {
        // Finishes a purchase: stops observing, then opens a pickup code screen for a
        // PickupCodeWrapper; any other item is cast to TicketWrapper, and the cast throws for
        // other types. The receipt exception is passed along in both cases.
        val ctx = context ?: return
        val act = activity ?: return

        unobserveTicketWorker(ctx, UnobserveReason.MESSAGE_RECEIVED)

        val purchaseItem = newPurchaseResponse.item
        val intent = if (purchaseItem is PickupCodeWrapper) {
            PickupCodeIntents.createIntent(
                ctx,
                purchaseItem,
                newPurchaseResponse.receiptException,
                true
            )
        } else {
            ViewTicketIntents.createIntent(
                ctx,
                purchaseItem as TicketWrapper,
                receiptException = newPurchaseResponse.receiptException
            )
        }
        // After a return from a third party app, the ticket screen is started and every activity
        // in the affinity is finished; otherwise a back stack of the purchase list and then the
        // ticket is built.
        if (appState(ctx).isReturningFromThirdParty()) {
            Logger.info(TAG, "Purchase from third part successful. Clearing stack with finishAffinity.", viewModel.state.traceId, true)
            startActivity(intent)
            act.finishAffinity()
        } else {
            Logger.info(TAG, "Purchase successful. Using TaskStackBuilder to view ticket.", viewModel.state.traceId, true)
            TaskStackBuilder.create(act)
                .addNextIntent(ListPurchasesFragment.createIntent(act))
                .addNextIntent(intent)
                .startActivities()
        }
    }

    /**
     * Posted to the view's queue and skipped when the UI is unsafe to update; clearing
     * paymentInput stops input fetched for the previous option from being reused.
     */
    private fun onUserPickedFormOfPayment(methodOfPayment: MethodOfPayment) {
        if (isSafeToUpdateUi()) {
            view?.post {
                viewModel.state.methodOfPayment = methodOfPayment
                viewModel.state.paymentInput = null

                refreshMethodOfPayment()
                refreshNextBtn()
            }
        }
    }

    /**
     * Entered app authentication dialog fragment
     */
    private fun onAuthenticationDialogResult(resultCode: Int, data: Intent?) {
        // RESULT_OK stores the returned password, which is null if the "p" extra is missing, and
        // retries the step. Code 10 starts a password reset. Any other result does nothing.
        when (resultCode) {
            RESULT_OK -> {
                val purchasePassword = data?.getParcelableExtraCompat(
                    "p",
                    PurchasePassword::class.java
                )
                viewModel.state.password = purchasePassword
                nextStepInPurchaseProcess()
            }
            10 -> {
                val intent = NewPasswordFragment
                    .newIntent(
                        activity,
                        NewPasswordMode.RESET_PASSWORD
                    )
                resetPasswordResultLauncher.launch(intent, null)
            }
        }
    }

    /**
     * A NoPaymentRequired option hides the button. Otherwise the button shows progress while
     * payment methods load, and LastUsedPaymentCallback gets the button so it can apply the result
     * and end the progress.
     */
    private fun setMethodOfPaymentAsLastUsed() {
        val ctx = context ?: return
        val button = binding.methodOfPaymentPnl
        if (viewModel.state.methodOfPayment?.paymentMethod is NoPaymentRequired) {
            button.visibility = GONE
        } else {
            button.visibility = VISIBLE
            button.setInProgress(true)

            dataflow(
                dataStoreManager,
                viewModel.state.traceId,
                LastUsedPaymentCallback(ctx, this, button, dialogController, offlineSnackbarController),
                LoadPaymentMethodsTask(
                    dataStoreManager,
                    viewModel.state.traceId,
                    UpdateMode.NORMAL_UPDATED,
                    null
                )
            )
        }
    }

    /**
     * Posted to the view's queue, so it is safe to call from callbacks; with no view, the call
     * does nothing.
     */
    fun enableMethodOfPaymentBtn() {
        view?.post {
            binding.nextBtn.isEnabled = true
        }
    }

    private fun disableMethodOfPaymentBtn() {
        view?.post {
            binding.nextBtn.isEnabled = false
        }
    }

    /**
     * Fetches prices again only when there is a price reference, the UI can be updated, a context
     * exists and a search step exists; any missing one makes this a no-op. The callback uses code
     * 0.
     */
    private fun forceUpdatePrices() {
        if (viewModel.state.purchaseDetails.priceReference == null) return
        if (isSafeToUpdateUi().not()) return
        val ctx = context ?: return

        viewModel.state.purchaseDetails.searchStep?.let { productSearchStep ->
            val priceRequest = productSearchStep.toPriceRequest(viewModel.state.purchaseDetails)
            dataflow(
                dataStoreManager,
                viewModel.state.traceId,
                DataflowCallback(ctx, this, dialogController, offlineSnackbarController, 0),
                UpdatePricesTask(
                    priceRequest,
                    dataStoreManager,
                    viewModel.state.traceId,
                    null
                )
            )
        }
    }

    /**
     * The button is hidden when no payment is needed, or when no option is chosen and no 4020
     * snackbar is pending. Example: with no option but a pending 4020 snackbar, the button stays
     * visible and in progress.
     */
    private fun refreshMethodOfPayment() {
        val hidePaymentButton =
            viewModel.state.methodOfPayment?.paymentMethod is NoPaymentRequired ||
                (
                    viewModel.state.methodOfPayment == null &&
                        offlineSnackbarController.pendingSnackbars[4020] == null
                    )

        val paymentButton: ElementButton = binding.methodOfPaymentPnl
        paymentButton.visibility = if (hidePaymentButton) GONE else VISIBLE

        // Busy while a progress view inside the button shows, or while the 4020 snackbar is active
        val container = paymentButton.binding.container as ConstraintLayout
        // Progress counts as showing while any child of the button's container is shimmering, or
        // while the 4020 snackbar is pending.
        val pbIsShowing = container.children.any { it is app.shimmer.Shimmerable && it.isShimmering } ||
            offlineSnackbarController.pendingSnackbars[4020] != null
        paymentButton.setInProgress(pbIsShowing)

        // The label and icon are updated only when an option exists, so with none the previous
        // ones stay.
        viewModel.state.methodOfPayment?.getDisplayName(paymentButton.context)?.let {
            paymentButton.setSubLabel(it)
        }

        viewModel.state.methodOfPayment?.let { methodOfPayment ->
            val icon = loadDrawable(
                methodOfPayment.iconResource,
                paymentButton.context
            )
            paymentButton.setLeftLargeColouredIcon(icon)
        }
    }

    /**
     * Hidden when hideValidFrom is set. Enabled only if the product allows more than one start
     * date: a single selectable date gives size 1 and a disabled panel. Without a product entity,
     * the panel stays enabled.
     */
    private fun refreshDatePnl() {
        val pnl = binding.datePnl
        pnl.visibility = if (viewModel.state.purchaseDetails.hideValidFrom) GONE else VISIBLE
        pnl.setSubLabel(
            viewModel.state.purchaseDetails.selectedStartDate.toLocalDate()
                .formatDate(pnl.context)
        )
        val productEntity = viewModel.state.purchaseDetails.productEntity
        pnl.isEnabled = if (productEntity != null) {
            productEntity.selectableDates(
                viewModel.state.purchaseDetails.earliestStart,
                viewModel.state.purchaseDetails.minStartTime
            ).dates().size > 1
        } else {
            true
        }
    }

    /**
     * Enabled only when the product's timeSelectionLimit is above zero; without a product entity,
     * the panel stays enabled.
     */
    private fun refreshTimePnl() {
        val pnl = binding.timePnl
        pnl.visibility = if (viewModel.state.purchaseDetails.hideValidFrom) GONE else VISIBLE
        pnl.setSubLabel(
            viewModel.state.purchaseDetails.selectedStartDate
                .formatTime(pnl.context)
        )
        pnl.isEnabled = viewModel.state.purchaseDetails.productEntity?.let { it.timeSelectionLimit > 0L } ?: true
    }

    /**
     * The label depends on whether a payment option is chosen, and the button is enabled only once
     * a real price has been calculated.
     */
    fun refreshNextBtn() {
        binding.nextBtn.apply {
            setText(if (viewModel.state.methodOfPayment == null) 2131952855 else 2131952751)
            isEnabled = viewModel.state.purchaseDetails.calculatePrice() != Price.defaultPrice.value
        }

        // The Vipps info text is updated only when an option exists; with none, its earlier
        // visibility stays.
        viewModel.state.methodOfPayment?.let { methodOfPayment ->
            binding.vippsInfoTxt.visibility = if (methodOfPayment.paymentMethod is Vipps) VISIBLE else GONE
        }
    }

    /**
     * We have an exception that we want to notify the user about.
     */
    private fun displayErrorDialog(exception: AppException) {
        // Adds a positive button with a resource label to the exception's own dialog text; without
        // a context, nothing is shown.
        context?.let { ctx ->
            val dialogModel = exception.buildDialogModel(ctx)
            ErrorDialogFragment
                .newInstance(DialogModel.withPositive(dialogModel, getString(2131951805)))
                .show(this)
        }
    }

    /**
     * Redraws every panel from state, in this order; the dataflow callbacks and onResume call it
     * after state changes.
     */
    fun refreshView() {
        refreshConfirmPurchaseSummaryView()
        refreshMethodOfPayment()
        refreshDatePnl()
        refreshTimePnl()
        refreshNextBtn()
    }

    /**
     * Loads payment methods for the picker through callback code 2; with an unsafe UI or no
     * context, nothing happens.
     */
    private fun initPickPayment() {
        if (isSafeToUpdateUi().not()) return
        val ctx = context ?: return

        dataflow(
            dataStoreManager,
            viewModel.state.traceId,
            DataflowCallback(ctx, this, dialogController, offlineSnackbarController, 2),
            LoadPaymentMethodsTask(
                dataStoreManager,
                viewModel.state.traceId,
                UpdateMode.NORMAL_UPDATED,
                null
            )
        )
    }

    /**
     * Passes the list as a parcelable array list keyed by the PaymentReference class name, for the
     * bottom sheet to read back.
     */
    fun showPickPaymentMethodBottomFragment(
        data: List<PaymentReference>
    ) {
        if (isSafeToUpdateUi().not()) return
        PaymentMethodsBottomSheet()
            .apply {
                arguments = Bundle().apply {
                    putParcelableArrayList(PaymentReference::class.java.name, ArrayList(data))
                }
            }
            .showFrom(this)
    }

    /** The picker for a loaded list of saved payment options, as the data callback hands it over untyped. */
    @JvmName("showPickPaymentMethodBottomFragmentOf")
    fun showPickPaymentMethodBottomFragment(data: List<*>) =
        showPickPaymentMethodBottomFragment(data.filterIsInstance<PaymentReference>())

    fun showPickNewPaymentBottomSheet() {
        if (isSafeToUpdateUi().not()) return
        // The new payment sheet is opened in mode 1, with flags allowing both round trip and one
        // way.
        val filter = PaymentFlags(roundTrip = true, oneWay = true)
        NewPaymentBottomSheet()
            .apply {
                arguments = Bundle().apply {
                    putInt(PaymentFlowMode.MODE_KEY, 1)
                    putParcelable("c9.j", filter)
                }
            }
            .showFrom(this)
    }

    /**
     * Queues a TicketWorker run that needs a network connection. The trace id comes from "t", or a
     * random "kkdroid-" id is made. The "d" bundle is stored in AppHelpers, and only its id goes
     * into the input data, because WorkManager Data holds only simple values. A missing activity
     * or intent does nothing.
     */
    fun startTicketPurchaseWorker(serviceIntent: Intent?) {
        val activity = activity
        if (activity != null && serviceIntent != null) {
            val traceId = serviceIntent.getStringExtra("t")
                ?.let { TraceId(it) }
                ?: TraceId("kkdroid-${UUID.randomUUID()}")

            val entries = mutableMapOf<String, Any?>()
            entries["t"] = traceId.value
            entries[TicketPurchaseRequest.commandKey] = serviceIntent.extras?.getString(
                TicketPurchaseRequest.commandKey
            )
            val bundle = serviceIntent.extras?.getBundle("d")
            // Without the "d" bundle, the purchase cannot run, so a warning is logged and no work
            // is queued.
            if (bundle == null) {
                Logger.warn(
                    TAG,
                    "Received null bundle in intent $serviceIntent",
                    traceId,
                    true
                )
                return
            }
            val bundleWithId: BundleWithId = BundleWithId(bundle)
            AppHelpers.storeDataWithId(bundleWithId)
            val message = "Created and pushed ${bundle.javaClass.simpleName} " +
                "BundleWithId ${bundleWithId.id}"
            Logger.info(
                TAG,
                message,
                traceId,
                true
            )
            entries["d"] = bundleWithId.id.toString()

            // WorkRequest.Builder tags each request with the worker class name, which is the tag
            // that observeTicketWorker and onChanged rely on.
            OneTimeWorkRequest.Builder(
                TicketWorker::class.java
            ).apply {
                setInputData(Data.Builder().putAll(entries).build())
                setConstraints(
                    Constraints.Builder()
                        .setRequiredNetworkType(NetworkType.CONNECTED)
                        .build()
                )
            }
                .build().let { request ->
                    WorkManager
                        .getInstance(
                            activity
                        )
                        .enqueue(
                            request
                        )
                }
        }
    }

    /**
     * Observes every WorkInfo tagged with the TicketWorker class name, bound to viewLifecycleOwner
     * so LiveData stops delivering when the view is destroyed.
     */
    private fun observeTicketWorker(ctx: Context) {
        Logger.info(
            TAG,
            "Observing TicketWorker results for PurchaseOrderMessage",
            viewModel.state.traceId,
            true
        )
        WorkManager
            .getInstance(
                ctx
            )
            .getWorkInfosByTagLiveData(
                TicketWorker::class.java.name
            )
            .observe(
                viewLifecycleOwner,
                this@ConfirmPurchaseFragment
            )
    }

    /**
     * Removes this fragment as observer. It is called after a success, after a purchase exception,
     * after a failed third party confirmation and in onDestroy.
     */
    private fun unobserveTicketWorker(ctx: Context, reason: UnobserveReason) {
        Logger.info(
            TAG,
            "Unobserving TicketWorker results for PurchaseOrderMessage because $reason",
            viewModel.state.traceId,
            true
        )
        WorkManager
            .getInstance(
                ctx
            )
            .getWorkInfosByTagLiveData(
                TicketWorker::class.java.name
            )
            .removeObserver(
                this@ConfirmPurchaseFragment
            )
    }

    /**
     * Dispatches a worker message meant for this class: 0 is success, 1 a request for payment
     * input, 2 lost network and 3 an exception. Messages for another target are logged and
     * dropped. Any other what code throws while the log text is built. While the fragment is
     * detached, the message is parked instead of handled.
     */
    private fun handleTicketWorkerMessage(poMessage: PurchaseOrderMessage) {
        val traceId = poMessage.traceId

        val targetClass = ConfirmPurchaseFragment::class.java
        if (poMessage.target != targetClass.name) {
            Logger.warn(
                TAG,
                "Expected PurchaseOrderMessage, but targetClass is ${poMessage.target}",
                traceId,
                true
            )
            return
        }
        Logger.info(
            TAG,
            "Got PurchaseOrderMessage of type ${
                when (poMessage.message.what) {
                    0 -> PurchaseOrderMessageType.PURCHASE_SUCCESS_VIEW_TICKET
                    1 -> PurchaseOrderMessageType.PAYMENT_INPUT_REQUESTED
                    2 -> PurchaseOrderMessageType.LOST_NETWORK
                    3 -> PurchaseOrderMessageType.EXCEPTION
                    else -> error(
                        "Mottok ukjent PurchaseOrderMessage ordinal: ${poMessage.message.what}"
                    )
                }
            } (${poMessage.message.what})",
            traceId,
            true
        )
        if (!isAdded) {
            // Keep the message until the view is created again
            Logger.info(TAG, "Fragment is detached. Setting unhandled message.", traceId, true)
            // Only one message can be parked. A second one that differs throws. Equal what and
            // args with no data on either side, or equal data bundles, count as the same and
            // simply replace it.
            unhandledMessage?.message?.let { pendingMessage ->
                val isSameMessage = if (pendingMessage.what == poMessage.message.what &&
                    pendingMessage.arg1 == poMessage.message.arg1 &&
                    pendingMessage.arg2 == poMessage.message.arg2 &&
                    pendingMessage.data == null
                ) {
                    poMessage.message.data == null
                } else {
                    pendingMessage.data.bundlesEqual(poMessage.message.data)
                }
                if (!isSameMessage) {
                    throw RuntimeException()
                }
            }
            // The fields are copied into a fresh pooled Message, so the parked message does not
            // depend on the original.
            val message = Message.obtain().apply {
                copyFrom(
                    poMessage.message
                )
            }
            unhandledMessage = PurchaseOrderMessage(
                targetClass.name,
                traceId,
                message,
                false
            )
            return
        }
        when (poMessage.message.what) {
            /**
             * Called when ticket has been validated and ready to display
             */
            0 -> {
                check(
                    poMessage.message.what == 0
                )
                {
                    "Forventet PURCHASE_SUCCESS_VIEW_TICKET, men fikk ${poMessage.message.what}"
                }
                // Success data must carry a trace id under "t" and the purchase bundle under
                // TravelUtils.BASE_TYPE_NAME, or error throws. A receipt exception under "re" is
                // optional.
                val data = poMessage.message.data
                val traceManData = data.getString(
                    "t"
                )
                    ?: error(
                        "IPurchaseWrapper uten traceId"
                    )
                val traceId = TraceId(
                    traceManData
                )
                val bundle = data.getBundle(TravelUtils.BASE_TYPE_NAME)
                    ?: error("IPurchaseWrapper uten bundle")
                val receipt = TravelUtils.fromBundle(bundle)
                onPurchaseSuccessful(
                    PurchaseResponse(
                        traceId,
                        receipt,
                        (data.getSerializable("re") as? Exception)
                    )
                )
            }
            /**
             * If application server needs to provide further payment information.
             * E.g. for 3rd party payment provider URL.
             */
            1 -> {
                check(
                    poMessage.message.what == 1
                )
                {
                    "Forventet PAYMENT_INPUT_REQUESTED, men fikk ${poMessage.message.what}"
                }
                (poMessage.message.data.getParcelable("Q8.y") as PaymentInputRequest?)?.let { paymentData ->
                    dismissSpinner()
                    onPaymentInputRequested(paymentData)
                } ?: throw IllegalStateException()
            }
            /**
             * If exception is thrown, AppException
             */
            3 -> {
                check(
                    poMessage.message.what == 3
                )
                {
                    "Forventet EXCEPTION, men fikk ${poMessage.message.what}"
                }
                val exception = poMessage.message.data.getSerializable("e") as AppException
                // The loading dialog is dismissed before the exception is shown, so the error is
                // not hidden behind it.
                dismissSpinner()
                handleServiceExceptionFromPurchase(exception)
            }
            /**
             * If no network are available
             */
            2 -> {
                dismissSpinner()
                // Lost network shows the offline snackbar 4046; its result either retries the step
                // or refreshes the next button.
                fragmentSnackbar.show(
                    offlineSnackbarController.createSnackbar(
                        4046,
                        null
                    )
                )
            }
        }
    }

    /**
     * Closes any loading dialog with state loss allowed, so it also works after state has been
     * saved; with an unsafe UI, it does nothing.
     */
    private fun dismissSpinner() {
        if (isSafeToUpdateUi().not()) {
            return
        }

        parentFragmentManager.findLoadingDialog()?.dismissAllowingStateLoss()
    }

    /**
     * Stores the blocked flag in the same preference file that nextStepInPurchaseProcess reads. A
     * ServerException with dialog text also stores its title and message. The blocked dialog is
     * shown even without a context.
     */
    private fun handleWrongPasswordToManyTimes(exception: Exception) {
        context?.let { ctx ->
            if (exception is ServerException) {
                val model = exception.errorResponse?.dialogText
                val sharedPreferences = ctx.getSharedPreferences(
                    ctx.packageName + "_preferences",
                    Context.MODE_PRIVATE
                )
                sharedPreferences
                    .putBooleanAndApply("passwordPref.blocked", true)
                if (model != null) {
                    sharedPreferences.putStringAndApply("passwordPref.blockedTitle", model.title)
                    sharedPreferences.putStringAndApply("passwordPref.blockedMessage", model.message)
                }
            } else {
                ctx.getSharedPreferences(
                    ctx.packageName + "_preferences",
                    Context.MODE_PRIVATE
                )
                    .putBooleanAndApply("passwordPref.blocked", true)
            }
        }
        dialogController.showBlockedDialog()
    }

    /**
     * An AppException from drawing the summary becomes a dialog with code 3060, and its result
     * finishes the activity.
     */
    fun refreshConfirmPurchaseSummaryView() {
        try {
            binding.confirmPurchaseSummaryView.setup(viewModel.state.purchaseDetails)
        } catch (e: AppException) {
            dialogController.showException(
                e,
                3060
            )
        }
    }

    /**
     * Force-reloads payment methods with default flags after a password change, so the list
     * matches the new password; the result goes to callback code 3.
     */
    private fun loadMethodOfPaymentResetPassword() {
        val ctx = context ?: return

        val updateMode = UpdateMode.FORCE_UPDATE
        val filter = PaymentFlags()
        dataflow(
            dataStoreManager,
            viewModel.state.traceId,
            DataflowCallback(ctx, this, dialogController, offlineSnackbarController, 3),
            LoadPaymentMethodsWithFilterTask(
                dataStoreManager,
                viewModel.state.traceId,
                updateMode,
                filter,
                null
            )
        )
    }

    /**
     * On RESULT_OK, the pending input is marked completed and the purchase step runs again;
     * otherwise the input is dropped, so the next attempt requests it anew.
     */
    private fun onPaymentDataEntered(resultCode: Int) {
        if (resultCode == RESULT_OK) {
            viewModel.state.paymentInput?.paymentCompleted = true
            nextStepInPurchaseProcess()
        } else {
            viewModel.state.paymentInput = null
        }
    }

    /**
     * A confirmed third party payment resumes only when a payment option is still set, otherwise
     * it is logged. A failure drops the input and stops observing the worker.
     */
    private fun onPaymentThirdPartConfirmed(resultCode: Int) {
        if (resultCode == RESULT_OK) {
            if (viewModel.state.methodOfPayment != null) {
                viewModel.state.paymentInput?.paymentCompleted = true
                nextStepInPurchaseProcess()
            } else {
                Logger.warn(TAG, "methodOfPayment er null, dette skal ikke skje", viewModel.state.traceId, true)
            }
        } else {
            viewModel.state.paymentInput = null
            context?.let {
                unobserveTicketWorker(it, UnobserveReason.THIRD_PARTY_CONFIRMED_FAILED)
            }
        }
    }

    /**
     * The input is stored before the context check, so it is kept even when no screen can open.
     * The branch is chosen by the option's payment method type: Card opens a payment page, Vipps
     * opens its URL, ExternalPayment does nothing and other types are logged.
     */
    private fun onPaymentInputRequested(newPaymentData: PaymentInputRequest) {
        viewModel.state.paymentInput = newPaymentData
        val ctx = context
            ?: return
        authController.dismissPrompt()

        val methodOfPayment = viewModel.state.methodOfPayment
            ?: return
        when (methodOfPayment.paymentMethod) {
            is Card -> {
                val paymentUrl = newPaymentData.urlPaymentSite
                // A card payment cannot go on without a payment site URL, so a null or blank URL
                // logs an error and stops.
                if (paymentUrl.isNullOrBlank()) {
                    Logger.error(TAG, "Can not initialize payment input without a payment url", viewModel.state.traceId, true)
                    return
                }
                val intent = PaymentInputIntentFactory.newPaymentInputIntent(
                    ctx,
                    viewModel.state.traceId,
                    newPaymentData.urlPaymentSite,
                    false,
                    null
                )
                @Suppress("DEPRECATION")
                startActivityForResult(
                    intent,
                    2015
                )
            }

            is Vipps -> {
                val paymentUrl =
                    newPaymentData.urlPaymentSite
                Logger.info(TAG, "URL to initialize Vipps: $paymentUrl", viewModel.state.traceId, true)
                val vippsIntent = Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse(paymentUrl)
                )
                // No app able to open the URL raises ActivityNotFoundException, which is logged
                // and shown as an error dialog naming the payment option.
                @Suppress("DEPRECATION")
                try {
                    startActivityForResult(
                        vippsIntent,
                        2020
                    )
                } catch (e: ActivityNotFoundException) {
                    Logger.exception(TAG, "Init Vipps failed", e, viewModel.state.traceId, true)
                    ErrorDialogFragment
                        .newInstance(
                            DialogModel(
                                getString(2131952012, methodOfPayment.getDisplayName(ctx)),
                                getString(2131952011),
                                getString(2131951805),
                                null
                            )
                        )
                        .show(this)
                }
            }
            is ExternalPayment -> {
            }
            else -> {
                Logger.error(TAG, "Unknown form of payment", viewModel.state.traceId, true)
            }
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        val logMsg = "Got activityResult requestCode $requestCode / resultCode: $resultCode"
        Logger.info(TAG, logMsg, viewModel.state.traceId, true)
        when (requestCode) {
            /**
             * Entered payment data for the various payment methods.
             */
            2015 -> {
                onPaymentDataEntered(resultCode)
            }
            /**
             * Opened up Vipps to use 3rd party payment
             */
            2020 -> {
                onPaymentThirdPartConfirmed(
                    resultCode
                )
            }
            // Repeats the payment limit load once the dialog under 4093 returns RESULT_OK.
            4093 -> {
                if (resultCode == RESULT_OK) {
                    handlePasswordRequested()
                }
            }
            /**
             * Entered app authentication dialog fragment
             */
            3004 -> {
                onAuthenticationDialogResult(
                    resultCode,
                    data
                )
            }
            /**
             * Made some choice to resolve offline error
             */
            4046 -> {
                if (resultCode == RESULT_OK) {
                    nextStepInPurchaseProcess()
                } else {
                    refreshNextBtn()
                }
            }
            // The dialog under 3073 retries the step whatever its result code.
            3073 -> {
                nextStepInPurchaseProcess()
            }
            4073 -> {
                // Records the current time as the password save time and clears the blocked flag,
                // so later steps no longer ask for a new password; the last used payment option is
                // then reloaded.
                context?.let { ctx ->
                    val now = System.currentTimeMillis()
                    val pref = defaultSharedPreferences(ctx)
                    pref
                        .edit()
                        .putLong(
                            "passwordPref.lastSaved",
                            now
                        )
                        .apply()
                    defaultSharedPreferences(ctx).removeAndApply("passwordPref.blocked")
                }
                view?.post {
                    setMethodOfPaymentAsLastUsed()
                }
            }
            /**
             * We have entered an error message dialog that is requiring action.
             */
            3060 -> {
                activity?.finish()
            }
            4020 -> {
                if (resultCode == RESULT_OK) {
                    view?.post {
                        setMethodOfPaymentAsLastUsed()
                    }
                }
            }
            4023 -> {
                if (resultCode == RESULT_OK) {
                    forceUpdatePrices()
                }
            }
            4031 -> {
                if (resultCode == RESULT_OK) {
                    initPickPayment()
                }
            }
            // Reloads both the standard product list and the actions for the product's action
            // group; ProductReloadCallback receives the activity so it can act on the screen after
            // the reload.
            3064 -> {
                val ctx = context
                    ?: return
                val activity = activity
                    ?: return

                val standardBuyableProductIdList =
                    DataRequest(DataType.PRODUCTS)
                val localProductIds =
                    DataRequest(
                        DataType.ACTIONS,
                        viewModel.state.purchaseDetails.product.actionGroupId()
                    )

                dataflow(
                    dataStoreManager,
                    viewModel.state.traceId,
                    ProductReloadCallback(ctx, this, activity, dialogController),
                    LoadDataTask(
                        listOf(
                            standardBuyableProductIdList,
                            localProductIds
                        ),
                        null
                    )
                )
            }
            else -> super.onActivityResult(requestCode, resultCode, data)
        }
    }

    companion object {
        const val TAG = "ConfirmPurchaseFragment"

        /**
         * Kept in the companion rather than the instance, so a parked message outlives the
         * fragment instance that received it and is picked up by the next instance's
         * onViewCreated.
         */
        private var unhandledMessage: PurchaseOrderMessage? = null

        /** Goes on with a purchase the server accepted, as a posted task does. */
        @JvmStatic
        fun handlePurchaseResult(fragment: ConfirmPurchaseFragment, response: PurchaseResponse) {
            fragment.onPurchaseSuccessful(response)
        }

        // The handlers below are the bodies of this fragment's listeners, launchers and posted
        // tasks, in the form the merged Java listener classes (ConfirmPurchaseClickListener,
        // ConfirmPurchaseCallback, ConfirmPurchaseRunnable) call them.

        @JvmStatic
        fun onPickStartTimeResult(
            fragment: ConfirmPurchaseFragment,
            dialog: com.wdullaer.materialdatetimepicker.time.TimePickerDialog?,
            hourOfDay: Int,
            minute: Int,
            second: Int
        ) = fragment.onPickStartTimeDialogResult(hourOfDay, minute)

        /**
         * Applies the same RESULT_OK check as newPasswordResultLauncher before going on.
         */
        @JvmStatic
        fun onNewPasswordResult(fragment: ConfirmPurchaseFragment, result: androidx.activity.result.ActivityResult) {
            if (result.resultCode == Activity.RESULT_OK) fragment.onNewPasswordEnteredResult(result.data)
        }

        /**
         * Same checks as resetPasswordResultLauncher: RESULT_OK and an attached activity.
         */
        @JvmStatic
        fun onResetPasswordResult(fragment: ConfirmPurchaseFragment, result: androidx.activity.result.ActivityResult) {
            if (result.resultCode == Activity.RESULT_OK && fragment.activity != null) {
                fragment.onRequestPasswordMissingPasswordResult(result.data)
            }
        }

        @JvmStatic
        fun initPickPaymentOnClick(fragment: ConfirmPurchaseFragment, view: View?) = fragment.initPickPayment()

        @JvmStatic
        fun onPickDateClick(fragment: ConfirmPurchaseFragment, view: View?) = fragment.onPickDate()

        @JvmStatic
        fun onPickTimeClick(fragment: ConfirmPurchaseFragment, view: View?) = fragment.onPickTime()

        @JvmStatic
        fun onNextStepClick(fragment: ConfirmPurchaseFragment, view: View?) = fragment.nextStepInPurchaseProcess()

        /**
         * The three entries below all run setMethodOfPaymentAsLastUsed directly, with no posting.
         */
        @JvmStatic
        fun setLastUsedMethodOfPaymentOnResume(fragment: ConfirmPurchaseFragment) = fragment.setMethodOfPaymentAsLastUsed()

        @JvmStatic
        fun setLastUsedMethodOfPaymentAfterActivity(fragment: ConfirmPurchaseFragment) = fragment.setMethodOfPaymentAsLastUsed()

        @JvmStatic
        fun setLastUsedMethodOfPaymentOnCreated(fragment: ConfirmPurchaseFragment) = fragment.setMethodOfPaymentAsLastUsed()

        /**
         * Sets the button state directly, unlike enableMethodOfPaymentBtn, which posts; the caller
         * must already be on the main thread while the view exists.
         */
        @JvmStatic
        fun enableMethodOfPaymentBtnRun(fragment: ConfirmPurchaseFragment) {
            fragment.binding.nextBtn.isEnabled = true
        }

        @JvmStatic
        fun disableMethodOfPaymentBtnRun(fragment: ConfirmPurchaseFragment) {
            fragment.binding.nextBtn.isEnabled = false
        }
    }
}
