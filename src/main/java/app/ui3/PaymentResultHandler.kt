/*
 * Drives the end of a payment step from activity results and loader callbacks. A successful result
 * under request code 3 or 4005 marks the returned PaymentInfo completed and launches
 * PaymentRefsLoader. A successful 4004 result, or startPayment, goes through handleReturnPackage,
 * which locks the orientation, sets inProgress and launches PaymentReturnLoader or
 * PaymentActionLoader. Every exit that reaches the host reports back through host.onActivityResult
 * with code 4073 and restores sensor orientation: RESULT_CANCELED for a non-OK result, or
 * RESULT_OK with the reference and info from savePaymentMethod. inProgress survives recreation
 * under the bundle key "ip".
 */
package app.ui3

import analytics.Analytics as DimenUtils
import androidx.fragment.app.Fragment
import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import app.ui2.AppLog
import app.datastore.AppComponents
import app.authentication.AuthenticatedRequestCallback
import app.model.parcel.PaymentInfo
import app.model.parcel.PaymentReference as PaymentOption
import app.model.parcel.ServiceRequest
import launch.CoroutineLauncher
import payment.PaymentActionLoader
import payment.PaymentRefsLoader
import payment.PaymentReturnLoader
import no.calvadex.mobile.activity.fragment.FragmentSnackbarProvider
import no.calvadex.mobile.activity.fragment.PaymentFlowMode
import no.calvadex.mobile.activity.fragment.PickNewPaymentFragment
import no.calvadex.mobile.restful.TraceId
import java.util.Locale

class PaymentResultHandler(
    private val dataStoreManager: AppComponents,
    internal val fragment: FragmentSnackbarProvider,
    private val callbacks: PasswordErrorController,
    private val helper: OfflineSnackbarController,
) : FragmentController(fragment as Fragment) {

    /**
     * Set true only by handleReturnPackage and cleared by each exit that reports to the host, so
     * it is true exactly while a started request has not yet ended the flow.
     */
    private var inProgress = false

    val isInProgress: Boolean
        get() = inProgress

    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        // Logged for every result, including request codes the when below ignores.
        AppLog.logInfo(
            "r8.y",
            "Got activityResult requestCode $requestCode/ resultCode: $resultCode",
            true
        )

        // Any request code other than 3, 4005 and 4004 gets no handling beyond the log line.
        when (requestCode) {
            3, 4005 -> when (resultCode) {

                Activity.RESULT_OK -> {
                    // A result without a PaymentInfo under "returnPackage" is ignored, and
                    // inProgress and the orientation stay as they were.
                    val paymentInfo = intent?.getParcelableExtra<PaymentInfo>("returnPackage")
                        ?: return

                    // Checked before paymentCompleted is set, so a host without a context leaves
                    // the PaymentInfo unchanged.
                    val context = this.host.context ?: return
                    paymentInfo.paymentCompleted = true

                    // R.string id
                    val title = context.getString(
                        2131952832,
                        paymentInfo.request.method.name,
                    )
                    // This handler is passed as paymentHandler, and the fragment and both
                    // controllers go along with it, so the callback can reach them when the loader
                    // ends.
                    val authenticatedRequestCallback = AuthenticatedRequestCallback(
                        context = context,
                        paymentInfo = paymentInfo,
                        tag = title,
                        paymentHandler = this,
                        paymentResultHandler = this.fragment,
                        dialogController = this.callbacks,
                        offlineSnackbarController = this.helper,
                    )

                    // The same traceId goes both to the launcher and to the loader, so the launch
                    // and the loader's work share one trace.
                    CoroutineLauncher.launch(
                        this.dataStoreManager,
                        paymentInfo.traceId,
                        authenticatedRequestCallback,
                        PaymentRefsLoader(
                            this.dataStoreManager,
                            paymentInfo,
                            paymentInfo.traceId
                        ),
                    )
                }


                else -> {
                    // Every result code except RESULT_OK takes this branch, not only
                    // RESULT_CANCELED.
                    this.inProgress = false
                    // 4073 is also the code savePaymentMethod reports success under, so the host
                    // reads both outcomes from one request code and tells them apart by the result
                    // code.
                    this.host.onActivityResult(
                        4073,
                        Activity.RESULT_CANCELED,
                        Intent(),
                    )
                    // Undoes the SCREEN_ORIENTATION_LOCKED set in handleReturnPackage.
                    this.host.requireActivity().requestedOrientation =
                        ActivityInfo.SCREEN_ORIENTATION_SENSOR
                }
            }

            4004 -> when (resultCode) {

                Activity.RESULT_OK -> {
                    // A missing ServiceRequest extra returns before handleReturnPackage, so
                    // nothing is locked or marked in progress.
                    this.handleReturnPackage(
                        serviceRequest = intent?.getParcelableExtra("returnPackage") ?: return,
                    )
                }

                else -> {
                    // Same ending as the non-OK branch under codes 3 and 4005.
                    this.inProgress = false
                    this.host.onActivityResult(
                        4073,
                        Activity.RESULT_CANCELED,
                        Intent(),
                    )
                    this.host.requireActivity().requestedOrientation =
                        ActivityInfo.SCREEN_ORIENTATION_SENSOR
                }
            }
        }
    }

    override fun onRestoreState(bundle: Bundle?) {
        // A null bundle, such as on first creation, or a bundle without the key, yields false.
        this.inProgress = bundle?.getBoolean("ip") == true
    }

    override fun onSaveState(outState: Bundle) {
        // The key must match the one read in onRestoreState.
        outState.putBoolean("ip", this.inProgress)
    }

    /** Ends the payment flow with [paymentReference] saved (see [savePaymentMethod]). */
    fun completePayment(traceId: TraceId, paymentReference: PaymentOption, paymentInfo: PaymentInfo) {
        savePaymentMethod(this, traceId, paymentReference, paymentInfo)
    }

    fun handleReturnPackage(serviceRequest: ServiceRequest) {
        // Returning here, before the lock, leaves a host without a context with its orientation
        // and inProgress untouched.
        val context = this.host.context ?: return

        // Keep the orientation fixed while the request runs
        this.host.requireActivity().requestedOrientation =
            ActivityInfo.SCREEN_ORIENTATION_LOCKED
        // Set before the launch, so a state save during the request records "ip" as true.
        this.inProgress = true

        // R.string id
        val title = context.getString(
            2131951992,
            serviceRequest.method.name,
        )

        // Both branches build the same callback; only the isSelectableMethodCallback flag and the
        // loader differ.
        // Saving a payment agreement always goes through the payment page: a selectable method
        // skips it only when it is picked to pay with (PaymentReturnLoader), where the order then
        // opens the payment.
        if (serviceRequest.method.isSelectable && (host as? PickNewPaymentFragment)?.mode != PaymentFlowMode.SAVE_AGREEMENT) {
            // isSelectableMethodCallback is left at PaymentResultTask's default here, the only
            // argument that differs from the other branch's task.
            val selectableMethodCallback = PaymentResultTask(
                context = context,
                requestPackage = serviceRequest,
                title = title,
                controller = this,
                targetFragmentController = this.fragment,
                callbacks = callbacks,
                helper = helper
            )

            if (!serviceRequest.method.isSelectable) {
                throw IllegalStateException()
            }
            // PaymentReturnLoader gets only the request, with no data store or traceId of its own.
            CoroutineLauncher.launch(
                this.dataStoreManager,
                serviceRequest.traceId,
                selectableMethodCallback,
                PaymentReturnLoader(
                    serviceRequest,
                ),
            )
        } else {
            // Reached when the method is not selectable, or when the host is a
            // PickNewPaymentFragment in SAVE_AGREEMENT mode. A host of any other type makes the
            // safe cast null, which is never SAVE_AGREEMENT, so a selectable method there takes
            // the first branch.
            val defaultCallback = PaymentResultTask(
                context = context,
                requestPackage = serviceRequest,
                title = title,
                controller = this,
                targetFragmentController = this.fragment,
                callbacks = callbacks,
                helper = helper,
                isSelectableMethodCallback = false
            )


            CoroutineLauncher.launch(
                this.dataStoreManager,
                serviceRequest.traceId,
                defaultCallback,
                PaymentActionLoader(
                    dataStoreManager,
                    serviceRequest,
                    serviceRequest.traceId,
                ),
            )
        }
    }

    /** Starts paying with (adding) the request's method, as a return package does ([handleReturnPackage]). */
    fun startPayment(request: ServiceRequest) = handleReturnPackage(request)

    /** Ends the flow with success for this handler (see the companion's [savePaymentMethod]). */
    fun savePaymentMethod(traceId: TraceId, paymentReference: PaymentOption, paymentInfo: PaymentInfo) =
        savePaymentMethod(this, traceId, paymentReference, paymentInfo)

    /** Opens the payment site's input screen; its result comes back under [requestCode]. */
    fun startPaymentInput(intent: Intent, requestCode: Int) {
        // Started from hostFragment, so the result arrives in that fragment's onActivityResult
        // under requestCode.
        hostFragment.startActivityForResult(intent, requestCode)
    }

    companion object {

        /**
         * Exposed as a static method on PaymentResultHandler for Java callers.
         */
        @JvmStatic
        fun savePaymentMethod(
            handler: PaymentResultHandler,
            traceId: TraceId,
            paymentReference: PaymentOption,
            paymentInfo: PaymentInfo,
        ) {
            // The context is needed only for the analytics call, yet without it the method returns
            // before clearing inProgress or reporting to the host.
            val context = handler.host.context ?: return

            if ((handler.host as? PickNewPaymentFragment)?.mode == PaymentFlowMode.SAVE_AGREEMENT) {
                val params = mutableMapOf<String, String>()
                // Lowercasing with Locale.ENGLISH keeps the value the same on every device locale,
                // for example CARD becomes card even where the default locale cases letters
                // differently.
                params["name"] = paymentReference.paymentMethod.name.lowercase(Locale.ENGLISH)
                DimenUtils.logEvent(context, traceId, "save_new_method_of_payment", params)
            }

            handler.inProgress = false

            // -1 is Activity.RESULT_OK. The host must read the extras under the same "Q8.C" and
            // "Q8.y" keys.
            handler.host.onActivityResult(
                4073,
                -1,
                Intent()
                    .putExtra("Q8.C", paymentReference)
                    .putExtra("Q8.y", paymentInfo),
            )

            handler.host.requireActivity().requestedOrientation =
                ActivityInfo.SCREEN_ORIENTATION_SENSOR
        }
    }
}
