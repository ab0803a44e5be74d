/*
 * Shows one pickup code held as a PickupCodeWrapper, which is read lazily from the hosting
 * activity's intent and cached, fills the card and purchase details view from it, and wires the
 * card's actions: cancel, repeat purchase, e-mailed receipt and share. Data comes in through the
 * intent and through a view-model observer started in onViewCreated, and setPcw writes updates
 * back into the intent so that later reads see the newest copy. Dialog answers and screen results
 * return through onActivityResult, keyed by request code. Each network action goes through launch
 * with a callback built around this fragment, dialogController and offlineSnackbarController,
 * which onCreate creates, so every action path needs onCreate to have run first.
 */
package no.calvadex.mobile.activity.fragment

import android.app.Activity
import android.app.PendingIntent
import android.content.ClipData
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.SystemClock
import android.view.KeyEvent
import android.view.View
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.fragment.app.viewModels
import app.purchase.ActionCallback
import androidx.appcompat.app.AppCompatActivity as ToolbarActivity
import ui.DimenUtils as ErrorDialogs
import ui.DimenUtils as DialogShower
import app.ui3.OfflineSnackbarController
import app.ui3.PasswordErrorController
import launch.CoroutineLauncher.launch
import helpers.applyWindowInsets as setupLayout
import app.dialog.DialogText
import app.dialog.OnEmailInputListener as EmailInputListener
import handler.PurchaseActionHandler
import app.ui2.AppLog
import app.model.parcel.DateTimeUtils
import model.ExceptionDialogMode
import app.model.parcel.TrimmedText
import app.pickup2.UsageStatus as PickupCodeState
import app.pickup2.PickupCodeStatus
import prefs.PreferenceChangeListener
import app.ticket.PurchaseSource
import app.ticket.PurchaseWrapperRequest
import requests.cancelPickupCode
import requests.emailReceipt
import requests.pickupCodeActions
import requests.repeatPurchase
import app.registration.smscode.FragmentResultAction
import toolbar.setToolbarTitle
import app.context.UiUtils as BackupPreferences
import app.context.IntChecks
import app.context.KeyboardUtils
import util.formatDateTime
import util.isActive
import extensions.viewBinding
import viewmodels.PickupCodeViewModel
import app.bridge.NotificationAction as PanelAction
import widgets.applyFonts
import app.ticket2.PickupCodeWrapper
import no.calvadex.mobile.R
import no.calvadex.mobile.activity.EntryActivity
import no.calvadex.mobile.broadcastreceiver.ShareBroadcastReceiver
import no.calvadex.mobile.controller.fragment.FragmentControllerBase
import no.calvadex.mobile.activity.fragment.FragmentCallbacks2 as FragmentCallbacks
import no.calvadex.mobile.databinding.ViewPickupCodeFragmentBinding
import no.calvadex.mobile.exception.AppException
import no.calvadex.mobile.exception.MessageCodeException
import no.calvadex.mobile.exception.ServerException
import no.calvadex.mobile.restful.TraceId
import no.calvadex.mobile.view.module.CardNotificationPanel
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import java.time.temporal.ChronoUnit

/**
 * Fragment for a single pickup code; the hosting activity's intent is its shared store for the
 * wrapper, the share flag and an optional pickup code reference.
 */
class ViewPickupCodeFragment : FragmentControllerBase(R.layout.view_pickup_code_fragment) {

    /**
     * Static entry points for callers outside this class, plus the private intent keys.
     */
    companion object {
        @JvmField
        val TAG = ViewPickupCodeFragment::class.java.name
        /**
         * Key of a parcelable AppException in the activity's extras, checked once in
         * onViewCreated.
         */
        private const val SERVICE_EXCEPTION = "serviceException"
        /**
         * Boolean intent extra; when true, redraw opens the share sheet and then removes the
         * extra.
         */
        private const val SHARE_PICKUP_CODE = "spc"

        /** The e-mail dialog's answer, in the form the merged Java ViewPickupCodeCallback calls it. */
        @JvmStatic
        fun onEmailEntered(fragment: ViewPickupCodeFragment, email: TrimmedText) = fragment.sendReceipt(email)

        /**
         * The e-mail registration screen's result, as the result launcher handles it: a
         * registered address (bundle extra "Q8.m") gets the receipt.
         */
        @JvmStatic
        fun onEmailRegistrationResult(fragment: ViewPickupCodeFragment, result: androidx.activity.result.ActivityResult) {
            if (result.resultCode == Activity.RESULT_OK) {
                result.data?.getBundleExtra("Q8.m")?.let { fragment.sendReceipt(TrimmedText(it)) }
            }
        }
    }

    val binding: ViewPickupCodeFragmentBinding by viewBinding(ViewPickupCodeFragmentBinding::bind)

    /**
     * Cache behind getPcw; null until the first getPcw or setPcw.
     */
    private var _pcw: PickupCodeWrapper? = null

    val viewPickupCodeViewModel: PickupCodeViewModel by viewModels()

    /**
     * Set in onCreate; reading it earlier throws UninitializedPropertyAccessException.
     */
    internal lateinit var dialogController: PasswordErrorController
    private lateinit var offlineSnackbarController: OfflineSnackbarController

    /**
     * Registered as a property initializer because AndroidX requires registerForActivityResult to
     * run while the fragment is being created, not later.
     */
    private val emailRegistrationResultLauncher =
        registerForActivityResult(StartActivityForResult()) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                // A result without the "Q8.m" bundle, or one that is not RESULT_OK, sends nothing.
                result.data?.getBundleExtra("Q8.m")?.let { TrimmedText(it) }?.let {
                    sendReceipt(it)
                }
            }
        }

    /**
     * Kept as a field so onResume can attach this same listener to an e-mail dialog that outlived
     * an earlier fragment instance.
     */
    private val onInputEmailDialogListener = EmailInputListener { enteredEmail ->
        sendReceipt(enteredEmail)
    }

    /**
     * Rebuilds the card text, the action buttons, the toolbar title, the details view and the
     * options menu from the current wrapper; it does nothing when isActive is false.
     */
    fun redraw() {
        if (!isActive) return
        setupPickupCodeCardText()
        setupPickupCodeCardButtons()
        updateToolbarTitle(getPcw())
        binding.purchaseDetailsView.bindPurchase(getPcw(), 0L)
        activity?.invalidateOptionsMenu()

        // A missing activity or intent counts as false.
        val shouldShareTicket = activity?.intent?.getBooleanExtra(SHARE_PICKUP_CODE, false) ?: false

        if (shouldShareTicket) {
            showSharePickupCode()
            // Removing the flag makes the share sheet open only once, even though redraw runs
            // again on later updates.
            activity?.intent?.removeExtra(SHARE_PICKUP_CODE)
        }

    }

    /**
     * Starts the view model's observation of one pickup code, with PickupCodeDataObserver
     * receiving the results.
     */
    internal fun addDbObserver(forceUpdate: Boolean = false, updatePickUpCode: Boolean = false) {
        val context = context ?: return
        // The "pickup_code_ref" intent extra takes precedence; otherwise the reference comes from
        // the wrapper, and getPcw throws if the intent has no wrapper either.
        val pickupCodeRef = activity?.intent?.getStringExtra("pickup_code_ref")
            ?: getPcw().pickupCode.pickupCodeRef
        val viewModel = viewPickupCodeViewModel
        val traceId = fragmentTraceId
        val liveDataWrapper = PickupCodeDataObserver(
            context,
            this,
            updatePickUpCode,
            pickupCodeRef,
            dialogController,
            offlineSnackbarController
        )
        viewModel.observePickupCode(
            context,
            pickupCodeRef,
            forceUpdate,
            traceId,
            liveDataWrapper
        )
    }

    /**
     * Returns the cached wrapper, or builds it from the intent's bundle under
     * PickupCodeWrapper.TAG and caches it. Precondition: setPcw was called or the intent carries
     * that bundle; otherwise it throws IllegalStateException. Once cached, intent changes by
     * others are not read again, which is why setPcw updates both places.
     */
    private fun getPcw(): PickupCodeWrapper {
        var pcw = _pcw
        if (pcw == null) {
            val intent = activity?.intent
            if (intent != null) {
                val bundle = intent.getBundleExtra(PickupCodeWrapper.TAG)
                if (bundle != null) {
                    pcw = PickupCodeWrapper(bundle)
                    _pcw = pcw
                    return pcw
                }
            }
            throw IllegalStateException()
        }
        return pcw
    }

    /**
     * Only a MessageCodeException under SERVICE_EXCEPTION produces a dialog; a missing key, a null
     * value or any other AppException subtype is ignored.
     */
    private fun handleIntentExceptions(activityBundle: Bundle) {
        val applicationContext = context ?: return
        if (activityBundle.containsKey(SERVICE_EXCEPTION)) {
            val serviceException =
                (activityBundle.getParcelable<AppException>(SERVICE_EXCEPTION) as AppException?)
            when (serviceException) {
                is MessageCodeException -> {
                    val dialogGroup =
                        serviceException.buildDialogModel(applicationContext)

                    // The request code depends on the exception's code: "EMAIL_BLOCKED" gets 3045,
                    // any other code gets 0.
                    val requestCode = if (serviceException.code == "EMAIL_BLOCKED") {
                        3045
                    } else {
                        0
                    }

                    // The dialog model is copied so that its close button uses this screen's close
                    // text.
                    ErrorDialogs
                        .create(dialogGroup.copy(closeText = getString(R.string.close_dialog)))
                        .show(this, requestCode)
                }
            }
        }
    }

    internal fun handleSystemException(systemException: ServerException) {
        dialogController.showException(systemException, mode = ExceptionDialogMode.SERVER_ERROR)
    }

    /**
     * When this activity is the task root, finishing it would leave no screen behind, so a list
     * screen is started first: the invalid-purchases list for CANCELLED or DELIVERED codes, the
     * purchases list for any other status. The activity is finished in both cases.
     */
    fun navigateUp() {
        activity?.let {
            if (it.isTaskRoot) {
                val status = getPcw().pickupCode.status
                if (status == PickupCodeStatus.CANCELLED || getPcw().pickupCode.status == PickupCodeStatus.DELIVERED) {
                    val intent = ListInvalidPurchasesFragment.createIntent(it)
                    startActivity(intent)
                } else {
                    val intent = ListPurchasesFragment.createIntent(it)
                    startActivity(intent)
                }
            }
            it.finish()
        }
    }

    /**
     * Asks for confirmation with request code 3037; a RESULT_OK answer reaches onActivityResult,
     * which calls onCancelConfirmed.
     */
    internal fun onCancelClick() {
        if (!isActive) return

        DialogShower.createDialog(
            DialogText(
                getString(R.string.cancel_pickup_code_title),
                getString(R.string.cancel_pickup_code_text),
                getString(R.string.cancel_action),
                getString(R.string.close_dialog),
            )
        ).attachTarget(this, 3037)
    }

    /**
     * Uses the trace id created in onActivityResult, so the result log line and the cancel request
     * share it.
     */
    private fun onCancelConfirmed(traceId: TraceId) {
        val context = context ?: return
        launch(
            dataStoreManager,
            traceId,
            FragmentResultAction(
                context,
                this,
                dialogController,
                offlineSnackbarController,
                getString(R.string.cancel_pickup_code_success)
            ),
            cancelPickupCode(
                getPcw(),
                dataStoreManager,
                traceId
            )
        )
    }

    /**
     * Asks for confirmation with request code 3038, the same way as onCancelClick.
     */
    private fun onDeleteClick() {
        if (!isActive) return
        DialogShower.createDialog(
            DialogText(
                getString(R.string.delete_pickup_code_title),
                getString(R.string.delete_pickup_code_text),
                getString(R.string.cancel_action),
                getString(R.string.close_dialog),
            )
        ).attachTarget(this, 3038)
    }

    /**
     * With no stored address, the user is sent to e-mail registration and the result launcher
     * sends the receipt; otherwise the input dialog opens prefilled.
     */
    internal fun onReceiptClicked() {
        context?.let {
            val sharedPreferences =
                it.getSharedPreferences("backup_preference", Context.MODE_PRIVATE)
            // A single listener is stored in BackupPreferences and reused; it is built on the
            // application context when the context is a ContextWrapper, as an activity is.
            if (BackupPreferences.preferenceListener == null) {
                BackupPreferences.preferenceListener =
                    PreferenceChangeListener(if (it is ContextWrapper) it.applicationContext else it, 0)
            }
            // SharedPreferences keeps its listeners in a set, so registering the same instance
            // again adds no second entry.
            sharedPreferences.registerOnSharedPreferenceChangeListener(BackupPreferences.preferenceListener)

            // TrimmedText wraps a possibly null string; a null text means no address is stored.
            val emailAddress = TrimmedText(
                sharedPreferences.getString(
                    "Email.Address",
                    null
                )
            )

            // No email address stored locally
            if (emailAddress.text == null) {
                val emailRegistrationIntent = EmailRegistrationIntents.createIntent(it, true)
                emailRegistrationResultLauncher.launch(emailRegistrationIntent)
            } else {
                displayInputEmailDialog()
            }
        }
    }

    /**
     * Builds the e-mail dialog prefilled with the stored address and attaches the listener before
     * showing it, so the entered address reaches sendReceipt.
     */
    private fun displayInputEmailDialog() {
        val context = context ?: return

        val dialogText = DialogText(
            getString(R.string.receive_receipt_action),
            getString(R.string.receive_receipt_email_text),
            getString(R.string.send_receipt_action),
            getString(R.string.charge_refunded_success_button)
        )
        val sharedPreferences =
            context.getSharedPreferences("backup_preference", Context.MODE_PRIVATE)
        if (BackupPreferences.preferenceListener == null) {
            BackupPreferences.preferenceListener =
                PreferenceChangeListener(if (context is ContextWrapper) context.applicationContext else context, 0)
        }
        sharedPreferences.registerOnSharedPreferenceChangeListener(BackupPreferences.preferenceListener)
        val dialog = PurchaseActionHandler.createEmailDialog(
            dialogText,
            TrimmedText(
                sharedPreferences.getString("Email.Address", null)
            ),
            false
        )
        dialog.setOnInputEmailListener(onInputEmailDialogListener)
        dialog.showForTarget(this)
    }

    /**
     * Repeats this purchase, tagged with DETAILS_PAGE as its source; onActivityResult calls it
     * again for request code 4048 with RESULT_OK.
     */
    internal fun onRepeatPurchaseClick() {
        if (!isActive) return
        val context = context ?: return
        val request = PurchaseWrapperRequest(getPcw(), PurchaseSource.DETAILS_PAGE)
        launch(
            dataStoreManager,
            fragmentTraceId,
            ActionCallback(
                context,
                this,
                dialogController,
                offlineSnackbarController
            ),
            repeatPurchase(
                dataStoreManager,
                request,
                fragmentTraceId
            )
        )
    }

    internal fun onShareClick() {
        if (!isActive) return
        showSharePickupCode()
    }

    /**
     * Shares a text built from the pickup code and, where possible, the app logo as an attached
     * image, through the system chooser.
     */
    private fun showSharePickupCode() {
        val context = context ?: return

        // Draw the logo into a file in the files dir so it can be attached to the share intent
        var file: File? = null
        // The logo is attached only on Android Q (API 29) and newer; older devices share the text
        // alone.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            val drawable: Drawable? = ContextCompat.getDrawable(context, R.mipmap.ic_launcher)
            drawable?.let {
                try {
                    val measureSaveDrawableTime = SystemClock.elapsedRealtime()
                    val bitmap =
                        Bitmap.createBitmap(it.intrinsicWidth, it.intrinsicHeight, Bitmap.Config.RGB_565)
                    val canvas = Canvas(bitmap)
                    canvas.drawColor(context.getColor(R.color.light_background))
                    // Bounds equal to the canvas make the drawable fill the whole bitmap.
                    drawable.setBounds(0, 0, canvas.width, canvas.height)
                    drawable.draw(canvas)

                    // FileProvider.getUriForFile later throws if this directory is outside the
                    // provider's configured paths; that case is caught at the URI step.
                    val dir = File(context.filesDir, "share")
                    if (!dir.exists()) {
                        dir.mkdir()
                    }

                    // The name is fixed, so each share overwrites the previous logo; createNewFile
                    // returns false for an existing file and FileOutputStream truncates it.
                    file = File(dir, "logo" + ".webp")
                    file!!.createNewFile()

                    val bytes = ByteArrayOutputStream()
                    // The image is compressed into memory first and then written in one call, at
                    // quality 100.
                    bitmap.compress(Bitmap.CompressFormat.WEBP, 100, bytes)
                    val output = FileOutputStream(file)
                    // use closes the stream even when writing fails.
                    output.use { fileOutputStream ->
                        fileOutputStream.write(bytes.toByteArray())
                        fileOutputStream.flush()
                    }
                    AppLog.logDebug(
                        "ib.d",
                        "Created file from drawable in " + (SystemClock.elapsedRealtime() - measureSaveDrawableTime).toString() + " ms"
                    )
                } catch (e: Exception) {
                    AppLog.logErrorThrowable("ib.d", "Failed to create file from drawable.", e)
                    // Resetting the file keeps a partly written image from being attached.
                    file = null
                }
            }
        }


        var fileUri: Uri? = null
        file?.let {
            try {
                // The authority is the package name plus ".fileprovider"; on failure fileUri stays
                // null and the share goes on as text only.
                fileUri = FileProvider.getUriForFile(context, context.packageName + ".fileprovider", it)
            } catch (e: Exception) {
                AppLog.logErrorWithThrowable(TAG, "Error getting uri for file.", e, fragmentTraceId, true)
            }
        }

        // Create text with details from pickup code
        val expirationDate =
            DateTimeUtils.toLocalDateTime(getPcw().timestamp).plusDays(21)
        // The code expires 21 days after the wrapper's timestamp. until counts whole days and
        // drops a partial day, and one is added. Example: a timestamp 20 days and 12 hours ago
        // puts expiry 12 hours ahead; until gives 0, so the text says 1 day left.
        val nrOfDaysLeft = DateTimeUtils.now().until(expirationDate, ChronoUnit.DAYS) + 1
        val dateFormatted = formatDateTime(expirationDate, context, false, true, true)

        // The arguments must keep the order of share_pickupCode's placeholders: title, app name,
        // app link, description, location, days left, expiry date.
        val formattedString = getString(
            R.string.share_pickupCode,
            getPcw().pickupCode.title,
            getString(R.string.app_name),
            getString(R.string.app_link),
            getPcw().pickupCode.description,
            getPcw().pickupCode.location,
            nrOfDaysLeft,
            dateFormatted
        )

        val intentSender =
            Intent(context, ShareBroadcastReceiver::class.java)

        // Passed to the chooser as its IntentSender, so ShareBroadcastReceiver gets a broadcast
        // once the user picks a target. FLAG_IMMUTABLE is required to state mutability on Android
        // 12 and newer.
        val pendingIntent: PendingIntent = PendingIntent.getBroadcast(
            context,
            0,
            intentSender, PendingIntent.FLAG_IMMUTABLE
        )

        val sendIntent = Intent().apply {
            action = Intent.ACTION_SEND
            putExtra(Intent.EXTRA_TEXT, formattedString)
            type = "text/plain"
            putExtra(Intent.EXTRA_TITLE, getPcw().pickupCode.title)

            // The image goes in clipData with a read grant so the receiving app can open the
            // content URI; the text stays in EXTRA_TEXT.
            fileUri?.let {
                clipData =
                    ClipData.newUri(context.contentResolver, context.getString(R.string.app_link), it)
                flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
            }

        }

        // A null title gives the system's default chooser title.
        val shareIntent = Intent.createChooser(sendIntent, null, pendingIntent.intentSender)
        startActivity(shareIntent)

    }

    /**
     * Updates the cache and the intent together, so getPcw and a recreated fragment both see the
     * new wrapper.
     */
    fun setPcw(pcw: PickupCodeWrapper) {
        _pcw = pcw
        activity?.intent?.putExtra(PickupCodeWrapper.TAG, pcw.toBundle())
    }

    /**
     * The action buttons come from pickupCodeActions for the current wrapper, applied through
     * FragmentCallbacks.
     */
    private fun setupPickupCodeCardButtons() {
        val context = context ?: return
        launch(
            dataStoreManager,
            fragmentTraceId,
            FragmentCallbacks(context, this, 2),
            pickupCodeActions(getPcw(), dataStoreManager, fragmentTraceId)
        )
    }

    private fun setupPickupCodeCardText() {
        val context = context ?: return

        // These views are found inside the card's own view tree, not through generated binding
        // fields.
        val status: TextView = binding.card.findViewById(R.id.purchaseStatus)
        val title: TextView = binding.card.findViewById(R.id.ticketTitle)
        val price: TextView = binding.card.findViewById(R.id.ticketPrice)
        val ticketQuantity: TextView = binding.card.findViewById(R.id.ticketQuantity)
        val ticketDescription: TextView = binding.card.findViewById(R.id.ticketDescription)

        status.setText(getPcw().status().label)
        status.setBackgroundColor(context.getColor(getPcw().status().color))
        title.text = getPcw().displayName
        val priceInfo = getPcw().getPriceInfo(context, false)
        price.text = priceInfo.primary
        // The secondary price value is converted to a string before IntChecks.formatText formats
        // it.
        ticketQuantity.text = IntChecks.formatText(priceInfo.secondary.toString())
        ticketDescription.text = getPcw().pickupCode.description
    }

    // Check if we should show the registration prompt for the user
    private fun setupRegistrationCard(viewGroup: View) {
        val context = viewGroup.context
        val shouldShowCard = KeyboardUtils.shouldShowRegistration(context)

        val notificationPanelView: CardNotificationPanel = viewGroup.findViewById(R.id.tickets_card_notification_panel_registration)
        // Visibility is set in both branches, so a panel shown earlier is hidden again once it no
        // longer applies.
        notificationPanelView.visibility = if (shouldShowCard) View.VISIBLE else View.GONE

        if (shouldShowCard) {
            notificationPanelView.setIcon(R.drawable.ic_account_check_outline)
            notificationPanelView.setCompactText(
                getString(R.string.pickup_codes_register_account_title)
            )
            notificationPanelView.setTitle(
                getString(R.string.pickup_codes_register_account_title)
            )
            notificationPanelView.setMessage(
                getString(R.string.pickup_codes_register_account_description)
            )

            notificationPanelView.setActions(
                PanelAction(
                    getString(R.string.ticket_register_title)
                ) {
                    val intent = EntryActivity.getEntrypointIntent(viewGroup.context)
                    startActivity(intent)
                },
                PanelAction(
                    getString(R.string.ok_details_button)
                ) {
                    notificationPanelView.visibility = View.GONE
                    KeyboardUtils.storeRegistrationPromptTimestamp(notificationPanelView.context, System.currentTimeMillis())
                }
            )
        }
    }

    /**
     * Requests an e-mailed receipt for a one-item list holding the current wrapper. It is reached
     * from the dialog listener, the result launcher, the companion entry points and request codes
     * 4 and 4007.
     */
    private fun sendReceipt(email: TrimmedText) {
        val context = context ?: return
        launch(
            dataStoreManager,
            fragmentTraceId,
            ViewPickupCodeRequest(
                context,
                this,
                dialogController,
                offlineSnackbarController,
                email.toBundle(),
                0
            ),
            emailReceipt(
                dataStoreManager,
                fragmentTraceId,
                email,
                false,
                listOf(getPcw())
            )
        )
    }

    /**
     * Only a wrapper whose state is UNUSED triggers an update through the view model; any other
     * state does nothing.
     */
    fun updatePickUpCode(pickupCodeWrapper: PickupCodeWrapper) {
        val context = context ?: return
        val nextState = pickupCodeWrapper.pickupCodeState

        if (nextState == PickupCodeState.UNUSED) {
            viewPickupCodeViewModel.updatePickupCode(
                fragmentTraceId,
                pickupCodeWrapper.pickupCode.pickupCodeRef,
                ViewPickupCodeRequest(
                    context,
                    this,
                    dialogController,
                    offlineSnackbarController,
                    pickupCodeWrapper.toBundle(),
                    1
                )
            )
        }

    }

    private fun updateToolbarTitle(pcw: PickupCodeWrapper) {
        // Does nothing when the host is not a ToolbarActivity.
        val toolbarActivity = activity as? ToolbarActivity ?: return
        setToolbarTitle(toolbarActivity, pcw.pickupCode.title, true)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // A fresh trace id for each result; it is used for the log line and, for code 3037, the
        // cancel request.
        val traceId = TraceId()
        AppLog.logInfoWithTraceId(TAG, "Got activityResult requestCode $requestCode/ resultCode: $resultCode", traceId, true)
        when (requestCode) {
            // Same "Q8.m" extra as the result launcher.
            4 -> {
                if (resultCode == Activity.RESULT_OK && data != null) {
                    data.getBundleExtra("Q8.m")?.let { TrimmedText(it) }?.let {
                        sendReceipt(it)
                    }
                }
            }
            // Navigates up whatever the result code is.
            3030 -> {
                navigateUp()
            }
            3037 -> {
                if (resultCode == Activity.RESULT_OK) {
                    onCancelConfirmed(traceId)
                }
            }
            4007 -> {
                if (resultCode == Activity.RESULT_OK && data != null) {
                    // This path reads the address from the "returnPackage" extra.
                    data.getBundleExtra("returnPackage")?.let { TrimmedText(it) }?.let {
                        sendReceipt(it)
                    }
                }
            }
            // Re-runs the repeat purchase only on RESULT_OK.
            4048 -> {
                if (resultCode == Activity.RESULT_OK) {
                    onRepeatPurchaseClick()
                }
            }
            // Ignores the result code; any returned wrapper bundle is passed on.
            4053 -> {
                data?.getBundleExtra(PickupCodeWrapper.TAG)?.let {
                    updatePickUpCode(PickupCodeWrapper(it))
                }
            }
            else ->
                super.onActivityResult(requestCode, resultCode, data)
        }
    }

    /**
     * Both controllers are added before super.onCreate, so they exist when the base class's
     * onCreate runs and before any action uses them.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        dialogController = addController(PasswordErrorController(this, dataStoreManager, fragmentTraceId))
        offlineSnackbarController = addController(OfflineSnackbarController(this))
        super.onCreate(savedInstanceState)
    }

    /**
     * Not an override; the host must forward key presses. It returns true after handling back, and
     * false for any other key so the caller can handle it.
     */
    fun onKeyDown(keyCode: Int) =
        when (keyCode) {
            KeyEvent.KEYCODE_BACK -> {
                navigateUp()
                true
            }
            else -> false
        }

    override fun onResume() {
        super.onResume()
        // Reattach email dialog if it exist
        val emailDialog = PurchaseActionHandler.findEmailDialog(parentFragmentManager)
        // An e-mail dialog shown earlier can outlive this fragment instance; setting the listener
        // again sends its answer to this instance.
        emailDialog?.setOnInputEmailListener(onInputEmailDialogListener)
        view?.let {
            setupRegistrationCard(it)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The cast throws if ticketDescription is not a TextView.
        applyFonts(layoutInflater, view.findViewById<View>(R.id.ticketDescription) as TextView)
        // Errors passed in the activity's extras are shown once the view exists.
        activity?.intent?.extras?.let {
            handleIntentExceptions(it)
        }

        setupLayout(binding.layoutRoot)

        activity?.let {
            binding.purchaseDetailsView
                .attach(
                    PickupCodeClickAction(this, 0),
                    binding.layoutRoot,
                    binding.scrollViewExt,
                    it
                )
        }
        // Started last, after the details view is attached and the controllers exist, asking the
        // observer to update the pickup code.
        addDbObserver(updatePickUpCode = true)
    }

}
