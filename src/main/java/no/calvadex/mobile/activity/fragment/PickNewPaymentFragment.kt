/*
 * Shows the payment methods that can be added, loaded through a filter taken from the activity
 * intent, and ends the activity with the chosen method as its result. onCreate reads the
 * PaymentFlags and the PaymentFlowMode from the intent and registers the controllers before
 * calling super.onCreate. onResume either shows the in-progress spinner, when the payment
 * controller has work running, or starts a forced reload of the list. Results from launched
 * activities come back through onActivityResult, which reloads the list, finishes with the
 * returned option, or puts the buttons back to their idle state.
 */
package no.calvadex.mobile.activity.fragment

import alert.AlertDialogBuilder
import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import android.widget.Toast
import androidx.annotation.StringRes
import app.cache.RefreshMode
import app.payment.DataLoadCallback
import app.ui3.FragmentErrorStateHandler
import app.ui3.OfflineSnackbarController
import app.ui3.PasswordErrorController
import app.ui3.PaymentResultHandler
import launch.CoroutineLauncher
import app.ui2.AppLog
import app.ui2.LogFlags
import app.model.parcel.PaymentReference as PaymentOption
import app.model.parcel.TextAndMessage
import no.calvadex.mobile.R
import no.calvadex.mobile.controller.fragment.FragmentControllerBase
import no.calvadex.mobile.databinding.PickNewPaymentFragmentBinding
import no.calvadex.mobile.view.module.ElementButton
import paymenttasks.LoadPaymentMethodsWithFilterTask as PaymentMethodFilter
import payment2.GooglePayMethod
import payment2.PaymentFlags
import payment2.PaymentMethod
import app.payment3.PaymentMethodOption as MethodOfPayment
import app.context.FragmentBindingDelegate
import util.isStateSafe
import app.model.parcel.title
import app.model.parcel.message

class PickNewPaymentFragment : FragmentControllerBase(R.layout.pick_new_payment_fragment) {

    companion object {
        val TAG: String = PickNewPaymentFragment::class.java.name

        /** The store dialog's confirm button for a method whose app is missing or too old. */
        @JvmStatic
        fun onVippsInactive(fragment: PickNewPaymentFragment, method: PaymentMethod, dialog: DialogInterface, which: Int) =
            fragment.onConfirmDisplayGoogleResult(method)

        /** A tap on the save switch's row turns its switch over. */
        @JvmStatic
        fun forwardToggleSwitch(button: ElementButton, view: View) = button.binding.switchButton.toggle()

        /**
         * The store dialog's dismiss button ([showDialogWithPlayStoreButton]): nothing beyond the
         * dialog closing itself.
         */
        @JvmStatic
        fun forwardNoOpClick(dialog: DialogInterface, which: Int) {
        }
    }

    val binding: PickNewPaymentFragmentBinding by
        FragmentBindingDelegate(this, PickNewPaymentFragmentBinding::bind)

    private lateinit var offlinePageController: FragmentErrorStateHandler

    private lateinit var offlineSnackbarController: OfflineSnackbarController

    private lateinit var dialogController: PasswordErrorController

    private lateinit var query: PaymentFlags

    lateinit var paymentController: PaymentResultHandler

    lateinit var mode: PaymentFlowMode

    override fun onCreate(savedInstanceState: Bundle?) {
        // From API 33 the typed getParcelableExtra is used. Older versions use the untyped form
        // with a safe cast, so an extra of another type gives null and then the
        // IllegalStateException.
        val query = activity?.intent?.let { intent ->
            if (Build.VERSION.SDK_INT >= 33) {
                intent.getParcelableExtra("c9.j", PaymentFlags::class.java)
            } else {
                intent.getParcelableExtra<Parcelable>("c9.j") as? PaymentFlags
            }
        } ?: throw IllegalStateException()
        this.query = query

        // A missing extra throws IllegalStateException. A string that names no constant makes
        // valueOf throw IllegalArgumentException.
        mode = activity?.intent?.getStringExtra(PaymentFlowMode.EXTRA_MODE)?.let { PaymentFlowMode.valueOf(it) }
            ?: throw IllegalStateException()

        // Order matters here: paymentController is built from dialogController and
        // offlineSnackbarController, so both must be assigned first. All of them are registered
        // before super.onCreate runs.
        offlinePageController = addController(
            FragmentErrorStateHandler(
                this, R.id.page_offline))

        offlineSnackbarController = addController(OfflineSnackbarController(this))

        dialogController = addController(
            PasswordErrorController(this, dataStoreManager, fragmentTraceId)
        )

        paymentController = addController(
            PaymentResultHandler(
                dataStoreManager, this, dialogController, offlineSnackbarController))

        super.onCreate(savedInstanceState)
    }

    override fun onResume() {
        super.onResume()

        // While a payment is still running, only the spinner with its message shows, and the list
        // is not reloaded.
        if (paymentController.isInProgress) {
            updateSpinnerVisibility(true, R.string.add_card_in_progress)
        } else {
            populateList()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupSaveSwitch()
    }

    private fun populateList() {
        // Returns before touching the binding when isStateSafe reports the fragment unsafe, or
        // when there is no context.
        if (!isStateSafe(this)) return
        val ctx = context ?: return

        // The top section stays hidden while loading; updateSpinnerVisibility(false) is what makes
        // it visible again.
        binding.top.visibility = View.GONE

        // Each call reloads with FORCE_UPDATE. That includes every onResume without a payment in
        // progress, and request code 4020.
        val refreshMode = RefreshMode.FORCE_UPDATE

        // Loading and its outcome go through DataLoadCallback, which is given the dialog and
        // offline-page controllers; the filter task receives the query from onCreate.
        CoroutineLauncher.launch(
            dataStoreManager, fragmentTraceId, DataLoadCallback(
            ctx, this, dialogController, offlinePageController),
            PaymentMethodFilter(
                dataStoreManager, fragmentTraceId, refreshMode, query, null))
    }

    /**
     * The positive button goes to onConfirmDisplayGoogleResult. The negative listener does
     * nothing, so that button only closes the dialog.
     */
    fun showDialogWithPlayStoreButton(method: PaymentMethod, titleAndMessage: TextAndMessage) {
        val ctx = context ?: return
        AlertDialogBuilder(ctx).withTitleAndMessage(titleAndMessage.title, titleAndMessage.message)
            .setPositiveListener { _, _ ->
                onConfirmDisplayGoogleResult(method)
            }
            .setNegativeListener { _, _ -> }
            .create()
            .show()
    }

    private fun onConfirmDisplayGoogleResult(newCard: PaymentMethod) {
        val ctx = context ?: return

        // Only a GooglePayMethod leads anywhere; for any other method this returns without an
        // action.
        if (newCard is GooglePayMethod) {
            val implicit =
            Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=no.dnb.vipps"))
            // NO_HISTORY keeps the opened store screen off the back stack once the user leaves it.
            implicit.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY)
            // startActivity throws when no installed app handles the market link; any exception
            // ends in a long toast instead of a crash.
            try {
                startActivity(implicit)
            } catch (e: Exception) {
                Toast.makeText(ctx, R.string.pick_new_card_failed_open_vipps, Toast.LENGTH_LONG).show()
            }
        }
    }

    fun setResultAndFinish(methodOfPayment: MethodOfPayment) {
        // The chosen method travels under the "p9.a" extra with RESULT_OK; without an attached
        // activity neither call has any effect.
        val intent = Intent().putExtra("p9.a", methodOfPayment)

        activity?.setResult(Activity.RESULT_OK, intent)
        activity?.finish()
    }

    private fun setupSaveSwitch() {
        val itemView = binding.button
        // The save switch starts on.
        itemView.setSwitch(true)
        // Only RETURN_PAYMENT_METHOD mode shows the row, and a tap anywhere on it toggles the
        // switch. In any other mode the row is hidden.
        if (mode == PaymentFlowMode.RETURN_PAYMENT_METHOD) {
            itemView.setOnClickListener { itemView.binding.switchButton.toggle() }
        } else {
            itemView.visibility = View.GONE
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        AppLog.logInfo(TAG, "Got activityResult requestCode $requestCode/ " +
                "resultCode: $resultCode", LogFlags.enabled)

        // Code 4073 with RESULT_OK finishes only when data carries an option under "Q8.C"; with
        // null data or no such extra nothing happens. Any other result code turns every child of
        // paymentGrp back on, clears the in-progress state on the ElementButton ones, and hides
        // the spinner.
        when (requestCode) {
            4020 -> populateList()
            4073 -> {
                if (resultCode == Activity.RESULT_OK) {
                    if (data != null) {
                        val paymentOption =
                            data.getParcelableExtra<PaymentOption>("Q8.C")
                        if (paymentOption != null) {
                            setResultAndFinish(paymentOption)
                        }
                    }
                } else {
                    // Restore button state
                    for (i in 0 until binding.paymentGrp.childCount) {
                        binding.paymentGrp.getChildAt(i).let {
                            it.isEnabled = true
                            (it as? ElementButton)?.setInProgress(false)
                        }
                    }
                    updateSpinnerVisibility(false)
                }
            }
            else -> super.onActivityResult(requestCode, resultCode, data)
        }
    }

    /**
     * A spinner message is shown only when showProgress is true and the string id is non-zero. For
     * example, updateSpinnerVisibility(true) with the default 0 hides the top section and calls
     * hideAll, so neither the list nor a spinner shows. With false, the top section returns and
     * hideAll clears the overlay.
     */
    private fun updateSpinnerVisibility(
        showProgress: Boolean, @StringRes loadingSpinner: Int = 0) {
        if (!isStateSafe(this)) return
        binding.top.visibility = if (showProgress) View.GONE else View.VISIBLE
        if (showProgress && loadingSpinner != 0) {
            offlinePageController.showProgress(loadingSpinner)
        } else {
            offlinePageController.hideAll()
        }
    }


}
