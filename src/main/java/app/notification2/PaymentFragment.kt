/*
 * Runs the payment part of a screen: it draws payment methods with their saved options and
 * launches tasks through CoroutineLauncher to refresh, rename, remove and filter them, all under
 * the same traceId. Results of the dialogs and activities it starts come back through
 * onActivityResult, where the request code picks the follow-up: removing after the delete
 * confirmation, renaming, saving an agreement after the password, or reloading. Many of these
 * paths end in refreshPaymentState, which does nothing unless the host screen is ready and
 * attached to a context.
 */
package app.notification2

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import app.cache.RefreshMode
import app.context.AppHelpers
import app.context.AppUtils
import app.context.FragmentStateChecker
import app.datastore.AppComponents
import app.dialog.TextInputDialogFragment
import app.model.parcel.Authentication
import app.model.parcel.TextAndMessage
import app.model.parcel.PaymentReference as PaymentOption
import app.purchase.ActionCallback
import app.ui2.AppLog
import app.ui3.FragmentController
import app.ui3.OfflineSnackbarController
import app.ui3.PasswordErrorController
import app.ui3.PaymentResultHandler
import app.ui3.fragment
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import launch.CoroutineLauncher
import listeners.OnInputTextListener
import no.calvadex.mobile.R
import no.calvadex.mobile.activity.fragment.BaseScreenFragment
import no.calvadex.mobile.activity.fragment.FragmentCallbacks
import no.calvadex.mobile.activity.fragment.PaymentFlowMode
import no.calvadex.mobile.restful.TraceId
import no.calvadex.mobile.view.module.ElementButton
import payment.PaymentMethodFilter
import payment.PaymentMethodRemover
import payment.PaymentRefresher
import payment.PaymentReferenceRenamer
import payment2.PaymentFlags
import payment2.PaymentMethod
import dialogs.showDialog
import no.calvadex.mobile.activity.fragment.PickNewPaymentIntents

/**
 * fragmentHost is both the base fragment of this controller and the target or screen handed to
 * dialogs and task callbacks. dataStoreManager is passed as app to every launch and as context to
 * every task.
 */
internal class PaymentFragment(
    private val dataStoreManager: AppComponents,
    val fragmentHost: BaseScreenFragment,
    val paymentController: PaymentResultHandler,
    private val errorHandler: PasswordErrorController,
    private val paymentState: OfflineSnackbarController,
    val traceId: TraceId,
) : FragmentController(fragmentHost) {
    /**
     * lazy runs the lookup on first read and keeps that result, a button or null, for every later
     * read; onViewCreated and the 4073 branch both read it.
     */
    private val submitButton =
        lazy { fragment.view?.findViewById<ElementButton>(R.id.dialog_payment_submit) }

    private val secondaryButton =
        lazy { fragment.view?.findViewById<ElementButton>(R.id.dialog_payment_secondary_action) }

    /**
     * Receives the name typed into the rename dialog. PaymentMenuListener hands it to each
     * TextInputDialogFragment it opens, and restoreInputListener hands it to one found again in
     * the fragment manager.
     */
    val inputTextListener =
        OnInputTextListener { payment, newNote ->
            updatePaymentNote(payment, newNote)
        }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        // A tap on the submit button opens the save-agreement flow, and its result comes back
        // under request code 2013.
        submitButton.value?.setOnClickListener { openSaveAgreement() }
    }

    /**
     * Each result is logged with the trace id first and then dispatched by request code; unknown
     * codes are ignored. The codes pair with their callers: 3001 with the delete dialog in
     * PaymentMenuListener, 4085 with PasswordStateLoader, 2013 with openSaveAgreement and 4034
     * with requestPassword.
     */
    @Suppress("LongMethod")
    public override fun onActivityResult(
        code: Int,
        resultCode: Int,
        data: Intent?,
    ) {
        AppLog.logInfoWithTraceId(
            "s8.m",
            "Got activityResult requestCode $code/ resultCode: $resultCode",
            traceId,
            true,
        )

        when (code) {
            3001 -> {
                // A payment is removed only when the result is OK and the "returnPackage" extra
                // holds one; otherwise nothing happens.
                if (resultCode == Activity.RESULT_OK && data != null) {
                    val payment = data.getParcelableExtra<PaymentOption>("returnPackage")
                    if (payment != null) {
                        // Without a context the method returns and no removal starts.
                        val context = fragment.context ?: return
                        CoroutineLauncher.launch(
                            app =
                                dataStoreManager,
                            owner =
                                FragmentCallbacks(
                                    context = context,
                                    payment = payment,
                                    fragment = this,
                                    screen = fragmentHost,
                                    errorController = errorHandler,
                                    snackbarController = paymentState,
                                ),
                            task =
                                PaymentMethodRemover(
                                    context = dataStoreManager,
                                    paymentOption = payment,
                                    traceId = traceId,
                                ),
                            traceId = traceId,
                        )
                    }
                }
            }

            2013, 4015 -> {
                // Both codes only reload the list, whatever the result code is.
                refreshPaymentState()
            }

            4085 -> {
                // A cancelled rename result is dropped before the extras are read.
                if (resultCode != Activity.RESULT_OK) return
                val payment = data?.getParcelableExtra<PaymentOption>("Q8.C")
                val name = data?.getStringExtra("ncnor")
                // Both extras must be present, and the name then goes through the same checks as a
                // fresh rename in updatePaymentNote.
                if (payment != null && name != null) {
                    updatePaymentNote(payment, name)
                }
            }

            4073 -> {
                refreshPaymentState()
                val context = fragment.context
                if (context != null) {
                    val preferences = AppUtils.getAppPreferences(context)
                    // Records when the password was last saved and removes the blocked flag. Both
                    // steps are skipped without a context, while the reload above and the spinner
                    // reset below still run.
                    preferences.edit().putLong("passwordPref.lastSaved", System.currentTimeMillis()).apply()
                    AppHelpers.removeKeys(
                        AppUtils.getAppPreferences(context),
                        "passwordPref.blocked",
                    )
                }
                submitButton.value?.setInProgress(false)
            }

            2008, 4034 -> {
                if (resultCode == Activity.RESULT_OK) {
                    val activity = fragment.requireActivity()
                    val preferences = activity.getSharedPreferences("${activity.packageName}_preferences", Context.MODE_PRIVATE)
                    val blocked = preferences.getBoolean("passwordPref.blocked", false)
                    // Example: when not blocked and there is no "p" extra, the save-agreement flow
                    // opens. Any "p" extra starts the filter task with that authentication. When
                    // blocked and there is no "p" extra, nothing happens.
                    if (!blocked && (data == null || !data.hasExtra("p"))) {
                        openSaveAgreement()
                    } else if (data != null) {
                        val method = data.getParcelableExtra<Authentication>("p")
                        if (method != null) {
                            val context = fragment.context
                            if (context != null) {
                                CoroutineLauncher.launch(
                                    app =
                                        dataStoreManager,
                                    owner =
                                        ActionCallback(
                                            context = context,
                                            fragment = this,
                                            method = method,
                                            screen = fragmentHost,
                                            errorController = errorHandler,
                                            snackbarController = paymentState,
                                        ),
                                    task =
                                        PaymentMethodFilter(
                                            context = dataStoreManager,
                                            traceId = traceId,
                                            mode = RefreshMode.NORMAL_UPDATED,
                                            additionalFlags =
                                                PaymentFlags(15, false, false, false),
                                        ),
                                    traceId = traceId,
                                )
                            }
                        }
                    }
                }
            }

            else -> Unit
        }
    }

    /**
     * On restore the list is reloaded. A rename dialog still held by the fragment manager under
     * its class-name tag gets inputTextListener again, so its answer reaches updatePaymentNote; if
     * no such dialog is found, nothing is attached.
     */
    override fun restoreInputListener() {
        refreshPaymentState()
        val listener = this@PaymentFragment.inputTextListener
        (fragmentManager?.findFragmentByTag(TextInputDialogFragment::class.java.name) as? TextInputDialogFragment)?.inputTextListener = listener
    }

    /**
     * Called on results 2013, 4015 and 4073, on restore, on each refreshView and after each
     * successful rename. It does nothing unless fragmentHost passes FragmentStateChecker.isReady
     * and the fragment has a context.
     */
    fun refreshPaymentState() {
        val screen =
            fragmentHost.takeIf(FragmentStateChecker::isReady) ?: return
        val context = fragment.context ?: return
        CoroutineLauncher.launch(
            app =
                dataStoreManager,
            owner =
                ActionCallback(
                    context = context,
                    fragment = this,
                    screen = screen,
                    errorController = errorHandler,
                    snackbarController = paymentState,
                ),
            task =
                PaymentRefresher(
                    context = dataStoreManager,
                    traceId = traceId,
                    mode = RefreshMode.NORMAL_UPDATED,
                ),
            traceId = traceId,
        )
    }

    /** What goes on once the password is given or need not be: [proceed]. */
    inner class PasswordCallback {
        /** Goes on to save a payment agreement ([openSaveAgreement]). */
        fun proceed() = openSaveAgreement()
    }

    /** The step that follows the password check. */
    val callback = PasswordCallback()

    /**
     * Asks for the traveller's password before a payment agreement is saved; the answer comes back
     * under request code 4034 with the authentication in its "p" extra.
     */
    fun requestPassword() {
        // Without a context no dialog is shown and no result comes back.
        val context = fragment.context ?: return
        showDialog(
            TextAndMessage(
                context.getString(R.string.enter_password),
                context.getString(R.string.authenticate_payment_provide_password),
            ),
            false,
        ).attachTarget(fragmentHost, 4034)
    }

    /**
     * requireActivity throws when the fragment is not attached to an activity, so this must only
     * be called while it is attached.
     */
    fun openSaveAgreement() {
        val flags = PaymentFlags(12, false, true, false)
        val activity = fragment.requireActivity()
        val referenceIntent = PickNewPaymentIntents.createIntent(activity, PaymentFlowMode.SAVE_AGREEMENT, flags)
        // Request code 2013 reloads the payment list in onActivityResult.
        startActivityForResult(referenceIntent, 2013)
    }

    /**
     * The rename is skipped when the name is unchanged, or when there is no note yet and the new
     * name equals the display name the dialog was prefilled with. For example, with note "" and
     * display name "Card", "Card" is skipped but "Work" is renamed.
     */
    fun updatePaymentNote(payment: PaymentOption, newName: String) {
        val context = fragment.context ?: return
        val oldName = payment.note
        if (newName == oldName) return
        val originalName = payment.getDisplayName(context)
        if (oldName.isEmpty() && newName == originalName) return
        val arguments = Bundle().apply {
            putParcelable("Q8.C", payment)
            putString("ncnor", newName)
        }
        val view = fragment.view
        // No rename starts when no row with this tag is in the view.
        val button = view?.findViewWithTag<ElementButton>("${payment.method.getType()} - ${payment.index}") ?: return
        // The loader is the task's owner and calls refreshPaymentState once the rename succeeds.
        PasswordStateLoader(
            context = context,
            button = button,
            bundle = arguments,
            fragment = this,
            baseFragment = fragmentHost,
            errorController = errorHandler,
            snackbarController = paymentState,
        ).also { loader ->
            CoroutineLauncher.launch(
                app =
                    dataStoreManager,
                owner =
                    loader,
                task =
                    PaymentReferenceRenamer(
                        context = dataStoreManager,
                        paymentOption = payment,
                        notes = newName,
                    ),
                traceId =
                    traceId,
            )
        }
    }

    /** The payment methods and saved payment options are drawn again on every resume. */
    override fun refreshView() = refreshPaymentState()

    /**
     * The payment methods, each followed by its saved payment options, in the screen's payment
     * list (when its view has one). A saved option's row tag is "<type> - <index>", the tag
     * [updatePaymentNote] finds it by, and its menu offers renaming, deleting and making it the
     * recommended one.
     */
    fun showPaymentOptions(methods: List<PaymentMethod>, options: List<PaymentOption>) {
        val context = fragment.context ?: return
        val container = fragment.view?.findViewById<ViewGroup>(R.id.payments_container) ?: return
        // Old rows are removed first, so each call draws the list from scratch.
        container.removeAllViews()
        for (method in methods) {
            // Method header rows get no click listener; only saved options open the popup menu.
            container.addView(ElementButton(context).apply {
                setLabel(method.name)
                setLeftIcon(ContextCompat.getDrawable(context, method.iconRes))
            })
            // Options follow their own method's header in list order, and an option whose method
            // is not in methods is never drawn. Example: methods [A, B] with options [a1, b1, a2]
            // give A, a1, a2, B, b1.
            for (payment in options.filter { it.method == method }) {
                val row = ElementButton(context)
                row.setLabel(payment.getLabel(context))
                row.setSubLabel(payment.getSubLabel(context))
                row.setLeftIcon(ContextCompat.getDrawable(context, payment.getIconRes()))
                row.tag = "${payment.method.getType()} - ${payment.index}"
                row.setOnClickListener(PaymentButtonClickListener(payment, this, context))
                container.addView(row)
            }
        }
    }

    internal companion object {
        const val DEFAULT_CODE = 0
    }
}
