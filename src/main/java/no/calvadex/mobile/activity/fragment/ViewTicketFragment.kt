package no.calvadex.mobile.activity.fragment

import app.payment.ClickHandler
import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.os.Bundle
import android.provider.Settings
import android.view.View
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult
import androidx.lifecycle.lifecycleScope
import androidx.appcompat.app.AppCompatActivity as ToolbarActivity
import app.bridge.NotificationAction as PanelAction
import app.context.KeyboardUtils
import app.context.UiUtils as BackupPreferences
import app.dialog.DelayedActionTask
import app.dialog.DialogText
import app.dialog.InfoDialog
import app.dialog.OnEmailInputListener as EmailInputListener
import app.model.parcel.TrimmedText
import app.network.ApiClient
import app.status.TicketStatus
import app.ticket.PurchaseSource
import app.ticket.TicketActionsLoader
import app.ticket.PurchaseWrapperRequest
import app.ticket.FetchReason
import app.ticket2.Ticket
import app.ticket2.TicketWrapper
import app.ticket2.ValidatedTicket
import app.ui2.AppLog
import app.ui3.FragmentErrorStateHandler as OfflinePageController
import app.ui3.OfflineSnackbarController
import app.ui3.PasswordErrorController
import app.ui5.PanelSize
import ui.DimenUtils as DialogShower
import dailyupdate.DailyUpdateReason
import extensions.isAlive
import extensions.viewBinding
import favorites.FavoriteSource
import handler.PurchaseActionHandler
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import launch.CoroutineLauncher.launch as launchRequest
import model.ReceiptOptions
import no.calvadex.mobile.R
import no.calvadex.mobile.controller.fragment.FragmentControllerBase
import no.calvadex.mobile.databinding.ViewTicketFragmentBinding
import no.calvadex.mobile.exception.AppException
import no.calvadex.mobile.restful.TraceId
import no.calvadex.mobile.view.module.CardNotificationPanel
import no.calvadex.mobile.view.module.TicketSummaryPanel
import prefs.PreferenceChangeListener
import purchasecalls.startPurchase
import requests.emailReceipt
import toolbar.setToolbarTitle
import java.time.LocalDate
import java.time.ZoneId
import java.util.Timer
import java.util.UUID

/**
 * The ticket screen: shows one ticket (handed over by [createIntent] as a bundle), keeps its
 * secure part (QR code, animation) fresh from the server while the screen is resumed, opens the
 * inspection dialog, sends receipts, and offers the registration prompt and the realtime
 * favourites below the ticket.
 */
class ViewTicketFragment : FragmentControllerBase(R.layout.view_ticket_fragment) {

    val binding: ViewTicketFragmentBinding by viewBinding(ViewTicketFragmentBinding::bind)

    lateinit var dialogController: PasswordErrorController
    lateinit var offlinePageController: OfflinePageController
    private lateinit var offlineSnackbarController: OfflineSnackbarController

    private var _ticket: TicketWrapper? = null

    /** Redraws the ticket on a timer while the screen is resumed (see [DelayedActionTask]). */
    private var refreshTimer: Timer? = null

    /**
     * The ticket shown: the one set last, or else the one in the activity intent. Without either
     * it throws IllegalStateException, so the screen needs the intent's ticket extra.
     */
    val ticket: TicketWrapper
        get() {
            _ticket?.let { return it }
            val bundle = activity?.intent?.getBundleExtra(TICKET_EXTRA) ?: throw IllegalStateException()
            return TicketWrapper(bundle).also { _ticket = it }
        }

    /**
     * The secure ticket is fetched again and the ticket redrawn, then the registration prompt and
     * the refresh timer are set up; run on every resume.
     */
    val setupOnResume: () -> Unit = {
        fetchSecureTicket(ViewTicketLambda(this, 7))
        view?.let { setupRegistrationCard() }
        startRefreshTimer()
    }

    /** Zone changes (ChangeZonesActivity) report back here; an OK result redraws the ticket. */
    val changeZonesResultLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(StartActivityForResult()) { ViewTicketCallback(this, 1).onResult(it) }

    /** The email address picked on the email registration screen comes back here. */
    private val emailRegistrationResultLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(StartActivityForResult()) { ViewTicketCallback(this, 0).onResult(it) }

    private val onInputEmailDialogListener = EmailInputListener { email ->
        onTicketTextChanged(this, email)
    }

    /**
     * The wrapper is also written back into the activity intent, so a recreated fragment reads
     * this ticket rather than the one the screen was started with.
     */
    fun setTicket(ticket: TicketWrapper) {
        _ticket = ticket
        activity?.intent?.putExtra(TICKET_EXTRA, ticket.toBundle())
    }

    /**
     * Fetches the ticket's secure part off the main thread and hands the validated ticket to
     * [onFetched] on the main thread; failures show on the offline page.
     */
    fun fetchSecureTicket(onFetched: (Any?) -> Any?) {
        val context = context ?: return
        if (!isAlive()) return
        val current = ticket
        // A ticket fetched before keeps its server reference; otherwise the ticket id stands for it.
        val ticketRef = (current as? ValidatedTicket)?.secureRaw?.ticketRef?.takeIf { it.isNotEmpty() }
            ?: current.data.ticketId.toString()
        viewLifecycleOwner.lifecycleScope.launch {
            try {
                val raw = withContext(Dispatchers.IO) {
                    ApiClient.fetchTicket(context, ticketRef, dataStoreManager, fragmentTraceId)
                }
                val validated = ValidatedTicket(raw, current)
                setTicket(validated)
                onFetched(validated)
            } catch (e: CancellationException) {
                throw e
            } catch (e: AppException) {
                showLoadError(e)
            } catch (e: Exception) {
                showLoadError(AppException(e, fragmentTraceId))
            }
        }
    }

    private fun showLoadError(e: AppException) {
        if (!isAlive()) return
        binding.loadingView.visibility = View.GONE
        offlinePageController.showError(e, RA_REFRESH_SECURITY, null)
    }

    /**
     * Draws [ticket] into the panels; [scrollToTop] also brings the ticket itself into view.
     */
    fun redraw(ticket: ValidatedTicket, scrollToTop: Boolean = false) {
        if (!isAlive()) return
        setTicket(ticket)
        binding.loadingView.visibility = View.GONE
        binding.errorPanel.visibility = View.GONE
        binding.contentGrp.visibility = View.VISIBLE
        binding.purchasePanel.bindPurchase(ticket, System.currentTimeMillis())
        // The card's footer (layout_purchase) is the ticket's summary: its product, zones or
        // stops, travellers and validity; it is being checked while the inspection dialog is open.
        (binding.ticketPanel.binding.footer.getChildAt(0) as TicketSummaryPanel).bindTicket(ticket, System.currentTimeMillis(), findInspectionDialog() != null)
        // The ticket's actions as judged now (TicketActionsLoader) become the panel's buttons,
        // whose taps run ViewTicketActions on this screen (TicketCardButtonsCallback's route 1).
        val loader = TicketActionsLoader(ticket, System.currentTimeMillis(), dataStoreManager, fragmentTraceId)
        launchRequest(dataStoreManager, fragmentTraceId, TicketCardButtonsCallback(requireContext(), binding.ticketPanel, ViewTicketHolder(this), 1)) { context -> loader(context) }
        (activity as? ToolbarActivity)?.let { setToolbarTitle(it, ticket.getDisplayName(), true) }
        activity?.invalidateOptionsMenu()
        if (scrollToTop) {
            binding.scrollView.smoothScrollTo(0, 0)
        }
        // An inspection dialog already open shows the fresh codes.
        findInspectionDialog()?.let { dialog ->
            context?.let { dialog.updateArguments(ticket, System.currentTimeMillis(), it) }
        }
    }

    private fun findInspectionDialog(): InfoDialog? =
        parentFragmentManager.findFragmentByTag(InfoDialog::class.java.name) as? InfoDialog

    /** Opens the inspection dialog (QR code and animation) for [ticket], or updates the open one. */
    fun displayInspectionDialog(ticket: ValidatedTicket) {
        if (!isAlive()) return
        val context = context ?: return
        val open = findInspectionDialog()
        if (open != null) {
            open.updateArguments(ticket, System.currentTimeMillis(), context)
            return
        }
        val dialog = InfoDialog()
        dialog.updateArguments(ticket, System.currentTimeMillis(), context)
        dialog.showForTarget(this)
    }

    /**
     * A ticket whose secure part was last changed before today is fetched again first; then the
     * action that [reason] names runs on the fresh ticket. Returns whether such an update was
     * started.
     */
    fun doDailyUpdateIfNecessary(ticket: ValidatedTicket, reason: DailyUpdateReason, fetchReason: FetchReason): Boolean {
        val startOfToday = LocalDate.now().atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli()
        if (ticket.modifiedMillis >= startOfToday) return false
        AppLog.logInfo(TAG, "Daily update of ticket because of $fetchReason", true)
        fetchSecureTicket { fetched ->
            val validated = fetched as ValidatedTicket
            redraw(validated)
            when (reason) {
                DailyUpdateReason.DISPLAY_INSPECTION_DIALOG -> displayInspectionDialog(validated)
            }
        }
        return true
    }

    /** The server found the phone's clock wrong; the dialog offers the date settings. */
    fun displayInaccurateSystemClockDialog(message: String?) {
        if (!isAlive()) return
        DialogShower.createDialog(
            DialogText(
                getString(R.string.inaccurate_system_clock_title),
                message ?: getString(R.string.inaccurate_system_clock_text),
                getString(R.string.open_date_settings),
                getString(R.string.close_dialog),
            )
        ).attachTarget(this, RD_INACCURATE_SYSTEM_CLOCK)
    }

    /** The same dialog with the server's texts of the error ([details]'s message, if it gives one). */
    fun displayInaccurateSystemClockDialog(details: model.Status.Details?) =
        displayInaccurateSystemClockDialog(details?.message())

    fun finishActivity() {
        activity?.finish()
    }

    /**
     * When this screen is the task root, the ticket list (active or used tickets, by the ticket's
     * state) is started first, so leaving here doesn't leave the app.
     */
    fun doNavigateUp() {
        activity?.let {
            if (it.isTaskRoot) {
                val status = _ticket?.let { t -> KeyboardUtils.getTicketStatus(t) }
                val intent = if (status == TicketStatus.EXPIRED || status == TicketStatus.CANCELLED) {
                    ListInvalidPurchasesFragment.createIntent(it)
                } else {
                    ListPurchasesFragment.createIntent(it)
                }
                startActivity(intent)
            }
            it.finish()
        }
    }

    /**
     * Without a stored email address the email registration screen asks for one; otherwise the
     * email dialog opens prefilled with it.
     */
    fun onReceiptClicked() {
        val context = context ?: return
        val sharedPreferences = backupPreferences(context)
        val emailAddress = TrimmedText(sharedPreferences.getString("Email.Address", null))
        if (emailAddress.text == null) {
            emailRegistrationResultLauncher.launch(EmailRegistrationIntents.createIntent(context, true))
        } else {
            val dialog = PurchaseActionHandler.createEmailDialog(
                DialogText(
                    getString(R.string.receive_receipt_action),
                    getString(R.string.receive_receipt_email_text),
                    getString(R.string.send_receipt_action),
                    getString(R.string.close_dialog)
                ),
                emailAddress,
                false
            )
            dialog.setOnInputEmailListener(onInputEmailDialogListener)
            dialog.showForTarget(this)
        }
    }

    private fun backupPreferences(context: Context) =
        context.getSharedPreferences("backup_preference", Context.MODE_PRIVATE).also {
            // One listener serves every screen; it keeps the application context only.
            if (BackupPreferences.preferenceListener == null) {
                BackupPreferences.preferenceListener =
                    PreferenceChangeListener(if (context is ContextWrapper) context.applicationContext else context, 0)
            }
            it.registerOnSharedPreferenceChangeListener(BackupPreferences.preferenceListener)
        }

    private fun sendReceipt(email: TrimmedText, autoSend: Boolean = false) {
        val context = context ?: return
        launchRequest(
            dataStoreManager,
            fragmentTraceId,
            TicketReceiptHandler(
                context,
                this,
                dialogController,
                offlineSnackbarController,
                email.toBundle(),
                getString(R.string.loading_dialog)
            ),
            emailReceipt(dataStoreManager, fragmentTraceId, email, autoSend, listOf(ticket))
        )
    }

    /** Sends the receipt of the shown ticket as [options] say, once [ticket] is this screen's one. */
    fun doSendReceipt(options: ReceiptOptions, ticket: Ticket) {
        if (ticket.ticketId != this.ticket.data.ticketId) {
            AppLog.logError(TAG, "Receipt requested for another ticket")
            return
        }
        sendReceipt(options.email, options.autoSend)
    }

    /** Buys this ticket's product again: the ticket machine opens with it (TicketReceiptHandler). */
    fun doRepeatPurchase() {
        val context = context ?: return
        startPurchaseFor(TicketReceiptHandler(context, this, dialogController, offlineSnackbarController))
    }

    /** The zones of this ticket's product, for the zone change screen (TicketResultHandler 0). */
    fun doOpenChangeZonesBottomFragment() {
        val context = context ?: return
        startPurchaseFor(TicketResultHandler(context, this, dialogController, offlineSnackbarController, 0))
    }

    /** A new ticket of this product starting where this one ends (TicketResultHandler 1). */
    fun startActivityPurchaseAdditionalTicket() {
        val context = context ?: return
        startPurchaseFor(TicketResultHandler(context, this, dialogController, offlineSnackbarController, 1))
    }

    /** Asks whether to cancel the ticket; yes cancels it (ViewTicketChanges.cancel). */
    fun displayConfirmCancelDialog() = ViewTicketChanges.confirm(
        this, R.string.cancel_ticket, R.string.ticket_cancel_confirm_message, ViewTicketChanges.RD_CONFIRM_CANCEL
    )

    /** Asks whether to end the ticket now; yes sets its expiration date to now. */
    fun displayConfirmSetExpirationDate() = ViewTicketChanges.confirm(
        this, R.string.set_expiration_date, R.string.ticket_set_expiration_message, ViewTicketChanges.RD_CONFIRM_SET_EXPIRATION
    )

    /** Opens the date picker for the ticket's new start; the picked time comes back to [onActivityResult]. */
    fun startActivityChangeStartDate() {
        val context = context ?: return
        startActivityForResult(ViewTicketChanges.startDateIntent(context, ticket), RA_CHANGE_TICKET_START_DATE)
    }

    /** Asks whether to use a trip of the carnet; yes starts the ticket now. */
    fun displayConfirmCarnetConsume() = ViewTicketChanges.confirm(
        this, R.string.ticket_carnet_consume_title, R.string.ticket_carnet_consume_message, ViewTicketChanges.RD_CONFIRM_CARNET_CONSUME
    )

    /** Asks whether to start the ticket now; yes starts it. */
    fun displayConfirmStartTicketNow() = ViewTicketChanges.confirm(
        this, R.string.ticket_start_now_title, R.string.ticket_start_now_message, ViewTicketChanges.RD_CONFIRM_START_NOW
    )

    private fun setExpirationNow() = changeTicket { ViewTicketChanges.setExpirationNow(this, it, fragmentTraceId) }

    /** Gives the ticket the zones of the change-zones screen's [request] (its result's bundle). */
    fun changeZones(request: Bundle) = changeTicket { ViewTicketChanges.changeZones(this, it, fragmentTraceId, request) }

    // The server call runs off the main thread; the changed ticket, as stored (its zones too), is
    // then fetched and drawn.
    private fun changeTicket(change: (Context) -> ValidatedTicket?) {
        val context = context ?: return
        viewLifecycleOwner.lifecycleScope.launch {
            try {
                withContext(Dispatchers.IO) { change(context) }?.let { setTicket(it) }
                fetchSecureTicket(ViewTicketLambda(this@ViewTicketFragment, 4))
            } catch (e: CancellationException) {
                throw e
            } catch (e: AppException) {
                dialogController.showError(e)
            } catch (e: Exception) {
                dialogController.showError(AppException(e, fragmentTraceId))
            }
        }
    }

    // Each purchase start gets its own trace id, as on the ticket list.
    private fun startPurchaseFor(callback: network.request.AsyncDataCallback) {
        startPurchase(
            dataStoreManager,
            PurchaseWrapperRequest(purchaseWrapper = ticket, source = PurchaseSource.DETAILS_PAGE),
            TraceId("kkdroid-${UUID.randomUUID()}"),
            callback
        )
    }

    // The registration prompt shows until the user registers or dismisses it for good.
    private fun setupRegistrationCard() {
        val panel: CardNotificationPanel = binding.cardNotificationPanel
        val context = panel.context
        val dismissed = context.getSharedPreferences(context.packageName + "_preferences", 0)
            .getBoolean("RegistrationPref.DoNotShowAgain", false)
        val shouldShow = !dismissed && KeyboardUtils.shouldShowRegistration(context)
        panel.visibility = if (shouldShow) View.VISIBLE else View.GONE
        if (shouldShow) {
            panel.setIcon(R.drawable.ic_account_check_outline)
            panel.compactText = getString(R.string.pickup_codes_register_account_title)
            panel.title = getString(R.string.pickup_codes_register_account_title)
            panel.message = getString(R.string.pickup_codes_register_account_description)
            panel.setActions(
                PanelAction(getString(R.string.ticket_register_title), ViewTicketPanelAction(this, panel)),
                PanelAction(getString(R.string.ok_details_button), ViewTicketPanelAction(panel, this))
            )
        }
    }

    private fun startRefreshTimer() {
        stopRefreshTimer()
        refreshTimer = Timer("ViewTicketRefresh", true).apply {
            schedule(DelayedActionTask(this@ViewTicketFragment, 1), REFRESH_INTERVAL_MILLIS, REFRESH_INTERVAL_MILLIS)
        }
    }

    private fun stopRefreshTimer() {
        refreshTimer?.cancel()
        refreshTimer = null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Registered before super.onCreate, so they see the fragment's whole lifecycle.
        dialogController = addController(PasswordErrorController(this, dataStoreManager, fragmentTraceId))
        offlineSnackbarController = addController(OfflineSnackbarController(this))
        offlinePageController = addController(OfflinePageController(this, R.id.errorPanel))
        super.onCreate(savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        handleIntentException()
        binding.loadingView.visibility = View.VISIBLE
        binding.contentGrp.visibility = View.GONE
        activity?.let {
            binding.purchasePanel.attach(ViewTicketCallback2(this, 2), binding.contentGrp, binding.scrollView, it)
        }
        binding.scrollView.setOnScrollChangeListener(ScrollChangeListener(this, 1))
        // A tap on the ticket opens its inspection dialog (onTicketViewClicked).
        binding.ticketPanel.setOnClickListener(ClickHandler(this, 20))
        binding.realtimeFavorites.setup(dialogController, false, FavoriteSource.TICKET_CARD)
    }

    // A receipt that failed with the purchase is reported once, when the screen opens.
    private fun handleIntentException() {
        val intent = activity?.intent ?: return
        val exception = intent.getSerializableExtra(SERVICE_EXCEPTION) as? Exception ?: return
        intent.removeExtra(SERVICE_EXCEPTION)
        val appException = exception as? AppException ?: AppException(exception, fragmentTraceId)
        dialogController.showErrorToast(appException)
    }

    override fun onResume() {
        super.onResume()
        PurchaseActionHandler.findEmailDialog(parentFragmentManager)?.setOnInputEmailListener(onInputEmailDialogListener)
        setupOnResume()
    }

    override fun onPause() {
        stopRefreshTimer()
        super.onPause()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            RD_INACCURATE_SYSTEM_CLOCK -> if (resultCode == Activity.RESULT_OK) {
                startActivity(Intent(Settings.ACTION_DATE_SETTINGS))
            }
            RA_EMAIL_RECEIPT -> if (resultCode == Activity.RESULT_OK && data != null) {
                data.getBundleExtra("returnPackage")?.let { sendReceipt(TrimmedText(it)) }
            }
            RA_REFRESH_SECURITY -> if (resultCode == Activity.RESULT_OK) {
                fetchSecureTicket(ViewTicketLambda(this, 0))
            }
            // A purchase start that failed and was retried from its error dialog.
            RA_REPEAT_PURCHASE -> if (resultCode == Activity.RESULT_OK) {
                doRepeatPurchase()
            }
            RD_DB_EXCEPTION_FINISH_ON_CLOSE -> doNavigateUp()
            ViewTicketChanges.RD_CONFIRM_CANCEL -> if (resultCode == Activity.RESULT_OK) {
                ViewTicketChanges.cancel(this)
            }
            ViewTicketChanges.RD_CONFIRM_START_NOW, ViewTicketChanges.RD_CONFIRM_CARNET_CONSUME -> if (resultCode == Activity.RESULT_OK) {
                ViewTicketChanges.startNow(this)
            }
            ViewTicketChanges.RD_CONFIRM_SET_EXPIRATION -> if (resultCode == Activity.RESULT_OK) {
                setExpirationNow()
            }
            RA_CHANGE_TICKET_START_DATE -> if (resultCode == Activity.RESULT_OK && data != null) {
                ViewTicketChanges.changeStart(this, data.getLongExtra(PickDateFragment.TIME, 0L))
            }
            else -> super.onActivityResult(requestCode, resultCode, data)
        }
    }

    companion object {
        @JvmField
        val TAG: String = ViewTicketFragment::class.java.name
        private const val TICKET_EXTRA = "g9.C"
        private const val SERVICE_EXCEPTION = "serviceException"
        private const val REFRESH_INTERVAL_MILLIS = 60_000L

        @JvmStatic
        @JvmOverloads
        fun createIntent(context: Context, wrapper: TicketWrapper, didAutoRedirect: Boolean = false, serviceException: Exception? = null): Intent =
            ViewTicketIntents.createIntent(context, wrapper, didAutoRedirect, serviceException)

        /** The same intent; a receipt that failed with the purchase travels as its exception. */
        @JvmStatic
        @JvmOverloads
        fun newIntent(context: Context, wrapper: TicketWrapper, didAutoRedirect: Boolean = false, receiptException: Exception? = null): Intent =
            ViewTicketIntents.createIntent(context, wrapper, didAutoRedirect, receiptException)

        /** The email entered in the receipt dialog. */
        @JvmStatic
        fun onTicketTextChanged(fragment: ViewTicketFragment, email: TrimmedText) {
            fragment.sendReceipt(email)
        }

        /** The email registration screen's result: an OK result carries the address to send to. */
        @JvmStatic
        fun onTicketLoaded(fragment: ViewTicketFragment, result: ActivityResult) {
            if (result.resultCode == Activity.RESULT_OK) {
                result.data?.getBundleExtra("Q8.m")?.let { fragment.sendReceipt(TrimmedText(it)) }
            }
        }

        /** The zone change screen's result: the picked zones (its "Za.c" bundle) are sent, then fetched and drawn. */
        @JvmStatic
        fun onTicketActionResult(fragment: ViewTicketFragment, result: ActivityResult) {
            if (result.resultCode == Activity.RESULT_OK) {
                result.data?.getBundleExtra("Za.c")?.let { fragment.changeZones(it) }
                    ?: fragment.fetchSecureTicket(ViewTicketLambda(fragment, 0))
            }
        }

        /** A ticket change screen's result: the changed ticket is fetched and drawn from the top. */
        @JvmStatic
        fun onTicketRefreshResult(fragment: ViewTicketFragment, result: ActivityResult) {
            if (result.resultCode == Activity.RESULT_OK) {
                fragment.fetchSecureTicket(ViewTicketLambda(fragment, 4))
            }
        }

        /** Scrolling down folds the notification card to its compact form. */
        @JvmStatic
        fun onScrolled(fragment: ViewTicketFragment, v: View, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) {
            if (!fragment.isAlive()) return
            if (scrollY > oldScrollY) {
                fragment.binding.cardNotificationPanel.setSize(PanelSize.COMPACT)
            }
        }

        /** A tap on the ticket opens the inspection dialog, after a daily update where one is due. */
        @JvmStatic
        fun onTicketViewClicked(fragment: ViewTicketFragment, view: View) {
            fragment.fetchSecureTicket(ViewTicketLambda(fragment, 5))
        }
    }
}
