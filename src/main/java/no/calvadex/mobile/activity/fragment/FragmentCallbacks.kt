/*
 * Routes the results of async requests from several screens through one AsyncDataCallback
 * subclass. Each constructor passes its screen-specific arguments (request code, payload, feature
 * flags, loading text) to the superclass and records a `kind` tag and the object to report to in
 * `target`. The three overrides switch on `kind` and cast `target` to the type that constructor
 * stored. Kind 0 is the pickup-code fragment, 1 the invalid-purchases list, 2 the purchases list,
 * 3 the location controller and 4 the payment fragment. A new constructor needs its own kind and a
 * matching branch in each override, or these casts fail at runtime.
 */
package no.calvadex.mobile.activity.fragment

import android.content.Context
import android.os.Bundle
import androidx.lifecycle.LiveData
import network.request.AsyncDataCallback
import app.ui3.LocationController
import app.ui3.OfflineSnackbarController
import app.ui3.PasswordErrorController
import app.context.FragmentStateChecker
import app.location.model.AutoDetectedLocation
import app.model.parcel.FeatureFlags
import app.model.parcel.PaymentReference as PaymentOption
import app.model.parcel.PermissionError
import app.model.parcel.PermissionErrorType
import no.calvadex.mobile.exception.AppException
import no.calvadex.mobile.exception.ServerException
import app.datetime.picker.ObserverAdapter
import app.notification2.PaymentFragment
import app.ticket2.TicketDetails
import network.request.ExceptionRequest

class FragmentCallbacks : AsyncDataCallback {
    /**
     * Set once by the constructor that ran, to a value from 0 to 4. It picks the branch in
     * onAppError, onServerError and onData.
     */
    val kind: Int
    /**
     * Receives the results. Its runtime type is tied to `kind`, and each branch casts it without
     * checking.
     */
    val target: Any

    constructor(
            context: Context,
            fragment: ListInvalidPurchasesFragment,
            dialogController: PasswordErrorController,
            snackbarController: OfflineSnackbarController,
    ) : super(context, fragment, dialogController, snackbarController) {
        kind = 1
        target = fragment
    }

    /**
     * Pickup-code form. It is the only constructor that hands featureFlags to the superclass,
     * passing it by name.
     */
    constructor(
            context: Context,
            fragment: EnterPickupCodeFragment,
            dialogController: PasswordErrorController,
            snackbarController: OfflineSnackbarController,
            featureFlags: FeatureFlags,
    ) : super(context, fragment, dialogController, snackbarController, featureFlags = featureFlags) {
        kind = 0
        target = fragment
    }

    /**
     * Purchases-list form. The superclass gets the fragment as host together with request code
     * 4103.
     */
    constructor(
            context: Context,
            fragment: ListPurchasesFragment,
            dialogController: PasswordErrorController,
            snackbarController: OfflineSnackbarController,
    ) : super(context, fragment, dialogController, snackbarController, 4103) {
        kind = 2
        target = fragment
    }

    /**
     * Payment form. The superclass gets failedButton as the snackbar host and parcel as its
     * payload under 3001, while results are reported to `fragment`.
     */
    internal constructor(
            context: Context,
            parcel: PaymentOption,
            fragment: PaymentFragment,
            failedButton: FragmentSnackbarProvider,
            dialogController: PasswordErrorController,
            snackbarController: OfflineSnackbarController,
    ) : super(context, failedButton, dialogController, snackbarController, 3001, parcel) {
        kind = 4
        target = fragment
    }

    /**
     * The payment settings' removal of [payment]: as the form above, with the screen holding the
     * snackbar; a retry comes back under 3001 with the payment.
     */
    internal constructor(
            context: Context,
            payment: PaymentOption,
            fragment: PaymentFragment,
            screen: BaseScreenFragment,
            errorController: PasswordErrorController,
            snackbarController: OfflineSnackbarController,
    ) : super(context, screen, errorController, snackbarController, 3001, payment) {
        kind = 4
        target = fragment
    }

    /**
     * Location form with a nullable client name. The `!!` runs before the superclass constructor,
     * so a null clientName throws NullPointerException and no callback is built.
     */
    constructor(
            context: Context,
            bundle: Bundle,
            locationController: LocationController,
            enabledIf: FragmentSnackbarProvider,
            dialogController: PasswordErrorController,
            snackbarController: OfflineSnackbarController,
            clientName: String?,
    ) : super(context, enabledIf, dialogController, snackbarController, 4045, bundle, clientName!!) {
        kind = 3
        target = locationController
    }

    /**
     * The location form under the names [LocationController] calls it by: [parcelableData] holds
     * the detected coordinates, [fragment] shows the snackbars and [tag] is the loading text.
     */
    constructor(
            context: Context,
            parcelableData: Bundle,
            childFragmentManager: LocationController,
            fragment: FragmentSnackbarProvider,
            dialogController: PasswordErrorController,
            offlineSnackbarController: OfflineSnackbarController,
            // CharSequence keeps this form's JVM signature apart from the one above.
            tag: CharSequence,
    ) : super(context, fragment, dialogController, offlineSnackbarController, 4045, parcelableData, tag.toString()) {
        kind = 3
        target = childFragmentManager
    }

    /**
     * Kind 0 handles the error itself only when it is a ServerException whose messageCode3 the
     * fragment accepts (a true return). Otherwise default handling runs. Kinds 1 and 2 replace
     * default handling with an error dialog under 3030, kind 3 sends the error to the location
     * controller, and kind 4 uses the default.
     */
    override fun onAppError(exception: AppException) {
        when (kind) {
            0 -> {
                if (exception is ServerException &&
                                (target as EnterPickupCodeFragment)
                                        .handleGetPickupCodeDetailsResponseCode(
                                                exception.messageCode3
                                        )
                ) {
                    return
                }
                super.onAppError(exception)
            }
            1 -> {
                (target as ListInvalidPurchasesFragment).dialogController.showErrorDialog(exception, 3030)
            }
            2 -> {
                (target as ListPurchasesFragment).dialogController.showErrorDialog(exception, 3030)
            }
            3 -> {
                // The dialog model is built against the superclass's `host`, cast to Context. A
                // host of any other type throws ClassCastException here.
                val error =
                        PermissionError(
                                PermissionErrorType.EXCEPTION,
                                exception,
                                exception.buildDialogModel(host.let { context -> (context as Context) })
                        )
                (target as LocationController).showLocationError(error)
            }
            else -> {
                super.onAppError(exception)
            }
        }
    }

    /**
     * Every branch runs default handling. Kind 3 is the only one that also reports the error to
     * the location controller, wrapped in the same PermissionError shape as in onAppError.
     */
    override fun onServerError(exception: ServerException) {
        when (kind) {
            0 -> {
                super.onServerError(exception)
            }
            1 -> {
                super.onServerError(exception)
            }
            2 -> {
                super.onServerError(exception)
            }
            3 -> {
                super.onServerError(exception)
                val error =
                        PermissionError(
                                PermissionErrorType.EXCEPTION,
                                exception,
                                exception.buildDialogModel(host.let { context -> (context as Context) })
                        )
                (target as LocationController).showLocationError(error)
            }
            4 -> {
                super.onServerError(exception)
            }
        }
    }

    /**
     * The meaning of `object` depends on kind. Kinds 0 and 4 ignore it, kinds 1 and 2 expect a
     * LiveData of purchases, and kind 3 expects an AutoDetectedLocation. A different type throws
     * ClassCastException.
     */
    override fun onData(`object`: Any?) {
        when (kind) {
            0 -> {
                (target as EnterPickupCodeFragment).downloadAndShowTicket()
            }
            1 -> {
                val `object` = `object` as LiveData<List<Any>>
                val fragment = target as ListInvalidPurchasesFragment
                // The observer is bound to the fragment's view lifecycle, so LiveData stops
                // delivering once that view is destroyed.
                `object`.observe(
                        fragment.viewLifecycleOwner,
                        ObserverAdapter(
                                3,
                                invokeSuspend = { purchases ->
                                    // The fragment makes its adapter with the first non-empty list.
                                    fragment.onListObserverUpdate(purchases as List<TicketDetails>)
                                }
                        )
                )
            }
            2 -> {
                val `object` = `object` as LiveData<List<Any>>
                val fragment = target as ListPurchasesFragment
                // Unlike kind 1, the list is observed only while FragmentStateChecker reports the
                // fragment active. Otherwise the LiveData is dropped and the list never reaches
                // the fragment.
                if (FragmentStateChecker.isActive(fragment)) {
                    val purchases = `object`
                    purchases.observe(
                            fragment.viewLifecycleOwner,
                            ObserverAdapter(
                                    4,
                                    invokeSuspend = { invokeSuspend ->
                                        // The fragment hides its loading and empty views and makes
                                        // its adapter with the first list.
                                        fragment.onListObserverUpdate(invokeSuspend as List<TicketDetails>, afterUpdate = null)
                                    }
                            )
                    )
                }
            }
            3 -> {
                val location = `object` as AutoDetectedLocation
                val controller = target as LocationController
                // The detected location is assigned to the controller before finishSearch is
                // called.
                controller.autoDetectedSelection = location
                controller.finishSearch()
            }
            4 -> {
                (target as PaymentFragment).refreshPaymentState()
            }
        }
    }
}
