/*
 * Shows a bottom sheet of payment methods that can be added, loaded from the data store each time
 * populateList runs. onCreate builds and registers the password-error, offline page, offline
 * snackbar and payment result controllers before the base sheet is created. onViewCreated then
 * sets the header, decides whether the shortcut switch row shows and starts the first load. The
 * load runs as a coroutine with a PaymentMethodFilter task built from the PaymentFlags in the
 * arguments, and its results go to a DataLoadCallback tied to this sheet. Results of started
 * activities either hand a new payment option to the host or trigger a reload.
 */
package app.payment

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import alert.AlertDialogBuilder
import app.alertparams.DialogParams
import app.cache.RefreshMode
import app.context.BiometricSupport
import app.context.FragmentStateChecker
import launch.CoroutineLauncher
import app.ui2.AppLog
import app.model.parcel.PaymentReference as PaymentOption
import app.model.parcel.TextAndMessage
import payment.PaymentMethodFilter as FetchPaymentOptions
import app.theme.AppTheme
import androidx.appcompat.app.AppCompatActivity as HostActivity
import app.ui3.FragmentErrorStateHandler
import app.ui3.OfflineSnackbarController
import app.ui3.PasswordErrorController
import app.ui3.PaymentResultHandler
import no.calvadex.mobile.R
import no.calvadex.mobile.activity.fragment.PaymentFlowMode
import no.calvadex.mobile.databinding.PickNewPaymentBottomFragmentBinding
import no.calvadex.mobile.view.module.ElementButton
import payment2.PaymentFlags
import payment2.PaymentMethod
import app.payment3.PaymentMethodOption2 as PaymentSelection
import payment.PaymentMethodFilter
import app.model.parcel.title
import app.model.parcel.message

class PickNewPaymentBottomSheet : PaymentBottomSheet() {

    /**
     * Assigned in onCreate; reading any of these four before it runs throws
     * UninitializedPropertyAccessException.
     */
    lateinit var dialogController: PasswordErrorController
    lateinit var offlinePageController: FragmentErrorStateHandler
    lateinit var offlineSnackbarController: OfflineSnackbarController
    lateinit var paymentController: PaymentResultHandler

    private val binding by FragmentStateChecker.viewBinding(this, PickNewPaymentBottomFragmentBinding::bind)

    /**
     * Null when the arguments lack the mode key; otherwise the stored int is used as an index into
     * PaymentFlowMode.values(), so it must be an ordinal of that enum or the first read throws.
     * Being lazy, it reads the arguments once, on first use, so they must be set by then.
     */
    private val returnMode by lazy {
        requireArguments().let { if (it.containsKey(PaymentFlowMode.MODE_KEY)) PaymentFlowMode.values()[it.getInt(PaymentFlowMode.MODE_KEY)] else null }
    }
    /**
     * Unlike returnMode this cast is non-null, so the arguments must always contain a
     * PaymentFlags filter or the first access throws.
     */
    private val filter by lazy {
        requireArguments().getParcelable<Parcelable>("c9.j") as PaymentFlags
    }

    /** The sheet's views; only while the view exists. */
    fun requireBinding(): PickNewPaymentBottomFragmentBinding = binding

    /**
     * Initial state of the shortcut switch, applied when the view is created; it starts on.
     */
    var showSwitch = true

    /** [showSwitch], under the name the switch row's click handler toggles. */
    var switchOn: Boolean
        get() = showSwitch
        set(value) {
            // Only the flag changes; the switch row's view is not updated here.
            showSwitch = value
        }

    /** Whether the traveller has accepted the information panel ([requireBinding]'s infoPanel). */
    var infoAccepted = false

    /** The payment method tapped while the information panel still waited to be accepted. */
    var pendingPayment: PaymentSelection? = null
        /**
         * Only this class can assign it; selectPayment is the one place that does, and nothing
         * here sets it back to null.
         */
        private set

    /** Records [selection] as the tapped method; it is not paid with until the information is accepted. */
    fun selectPayment(selection: PaymentSelection) {
        pendingPayment = selection
    }

    /** A newly saved payment option goes to the host as the picked one, and the sheet closes. */
    fun onPaymentOptionPicked(option: PaymentOption) {
        dispatchPaymentEvent(option)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The controllers are created before super.onCreate and in this order, because
        // PaymentResultHandler takes dialogController and offlineSnackbarController, so both must
        // exist when it is built.
        dialogController = PasswordErrorController(this, dataStoreManager, traceId)
        addController(dialogController)

        offlinePageController = FragmentErrorStateHandler(this, R.id.offline_page)
        addController(offlinePageController)

        offlineSnackbarController = OfflineSnackbarController(this)
        addController(offlineSnackbarController)

        paymentController = PaymentResultHandler(dataStoreManager, this, dialogController, offlineSnackbarController)
        addController(paymentController)

        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Inflated without attaching, so the container only supplies layout parameters; the cast
        // to ViewGroup throws if the layout's root is not one.
        return inflater.inflate(R.layout.pick_new_payment_bottom_fragment, container, false) as ViewGroup
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val currentTheme = AppTheme.current()
        // With no current theme, the header colour passed is null.
        bindIconAndText(view, R.string.new_payment_method, currentTheme?.headerColor)

        with(binding) {
            choseCardAsShoppingCardShortcut.setSwitch(showSwitch)
            // The switch row gets a click listener only in RETURN_PAYMENT_METHOD mode; any other
            // mode, and a missing mode, hides it.
            when (returnMode) {
                PaymentFlowMode.RETURN_PAYMENT_METHOD ->
                    choseCardAsShoppingCardShortcut.setOnClickListener(ClickDispatcher(0, this@PickNewPaymentBottomSheet, choseCardAsShoppingCardShortcut))
                else -> choseCardAsShoppingCardShortcut.setVisibility(View.GONE)
            }
        }

        populateList()
    }

    fun populateList() {
        // Returns without loading when the sheet is not active or has no context, so a reload
        // requested after detaching is dropped.
        if (!FragmentStateChecker.isActive(this)) return
        context?.let { context ->
            with(binding) {
                // The loader view is hidden before the request starts.
                loader.setVisibility(View.GONE)

                // Every load uses FORCE_UPDATE, including the reload after request code 4020.
                val refreshMode = RefreshMode.FORCE_UPDATE
                val f = filter

                // The context must be an AppCompatActivity, or this cast throws.
                val callback = DataLoadCallback(
                    context as HostActivity,
                    this@PickNewPaymentBottomSheet,
                    dialogController,
                    offlinePageController,
                    0,
                )
                // Each call launches a new coroutine; nothing here cancels an earlier one that is
                // still running.
                CoroutineLauncher.launch(
                    dataStoreManager,
                    traceId,
                    callback,
                    FetchPaymentOptions(dataStoreManager, traceId, refreshMode, f, null),
                )
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        AppLog.log(TAG, "Got activityResult requestCode $requestCode/ resultCode: $resultCode", true)

        when (requestCode) {
            // Only an OK result that carries a payment option in its extras is handed to the host;
            // an OK result with no data or no option returns at once.
            4073 -> {
                if (resultCode == Activity.RESULT_OK) {
                    if (data == null) return
                    val option = data.getParcelableExtra<PaymentOption>("Q8.C") ?: return
                    onPaymentOptionPicked(option)
                }

                // In every other outcome of this request, including a cancel, each ElementButton
                // in paymentGrp leaves its progress state and becomes tappable again; children of
                // other types are skipped.
                with(binding.paymentGrp) {
                    for (button in BiometricSupport.children(this)) {
                        if (button is ElementButton) {
                            button.setInProgress(false)
                            button.setEnabled(true)
                        }
                    }
                }
            }
            // Rebuilds the list from the data store.
            4020 -> {
                populateList()
            }
            else -> super.onActivityResult(requestCode, resultCode, data)
        }
    }

    /**
     * Does nothing when the sheet has no context. The dialog's title and message come from
     * dialogText, and its positive listener is given paymentMethod.
     */
    fun showDialogWithPlayStoreButton(paymentMethod: PaymentMethod, dialogText: TextAndMessage) {
        context?.let { context ->
            val builder = AlertDialogBuilder(context)
            // params is cast to DialogParams so that title and message can be set on it; a params
            // object of another type throws.
            val params = builder.params as DialogParams
            params.title = dialogText.title
            params.message = dialogText.message
            builder.setPositiveListener(DialogClickDispatcher(0, this, paymentMethod))
            builder.setNegativeListener(DialogButtonListener(0))
            builder.create().show()
        }
    }

    companion object {
        /**
         * The class's fully qualified name, used as the log tag.
         */
        val TAG = PickNewPaymentBottomSheet::class.java.name
    }
}
