package app.purchase

import android.content.Context
import android.os.Bundle
import androidx.lifecycle.LiveData
import app.consent.DataAndConsents
import app.model.parcel.FareLimit
import app.ticket.list.StopAdapter
import app.ticket2.RealtimeFavorite
import app.ui3.FragmentErrorStateHandler
import app.ui3.PasswordErrorController
import network.request.ProgressFragmentRequest
import no.calvadex.mobile.activity.fragment.ChangeFareLimitPasswordFragment
import no.calvadex.mobile.activity.fragment.FareLimitBindingFactory
import no.calvadex.mobile.activity.fragment.FareLimitSeekListener
import no.calvadex.mobile.activity.fragment.NewRealtimeFavoriteFragment
import no.calvadex.mobile.activity.fragment.PaymentNotificationSettingsFragment
import no.calvadex.mobile.activity.fragment.PickZoneOnMapFragment
import no.calvadex.mobile.activity.fragment.TicketNotificationSettingsFragment
import no.calvadex.mobile.controller.fragment.FragmentControllerBase
import no.calvadex.mobile.feature.phoneNumber.registration.PhoneRegistrationFragment
import no.calvadex.mobile.view.zoneMap.ZoneMapView
import notification.options.NotificationOption

/**
 * The callback of a screen's data load (see launch.CoroutineLauncher): the loading state and the
 * errors go to the screen's controllers, a missing network offers a retry that comes back to the
 * screen as the request code its onActivityResult reloads on (with the retry parameters), and the
 * loaded data goes to the screen that asked for it.
 */
class FragmentCallback : ProgressFragmentRequest {
    private val fragment: FragmentControllerBase

    /** The zone map that the load draws into itself, when one asked. */
    private val zoneMapView: ZoneMapView?

    constructor(
        context: Context,
        fragment: FragmentControllerBase,
        passwordErrorController: PasswordErrorController,
        offlinePageController: FragmentErrorStateHandler,
    ) : super(context, fragment, passwordErrorController, offlinePageController, retryRequestCode(fragment)) {
        this.fragment = fragment
        this.zoneMapView = null
    }

    constructor(
        context: Context,
        fragment: FragmentControllerBase,
        passwordErrorController: PasswordErrorController,
        offlinePageController: FragmentErrorStateHandler,
        retryParams: Bundle,
    ) : super(context, fragment, passwordErrorController, offlinePageController, retryRequestCode(fragment), retryParams) {
        this.fragment = fragment
        this.zoneMapView = null
    }

    constructor(
        context: Context,
        zoneMapView: ZoneMapView,
        fragment: FragmentControllerBase,
        passwordErrorController: PasswordErrorController,
        offlinePageController: FragmentErrorStateHandler,
    ) : super(context, fragment, passwordErrorController, offlinePageController, 0) {
        this.fragment = fragment
        this.zoneMapView = zoneMapView
    }

    @Suppress("UNCHECKED_CAST")
    override fun onData(data: Any?) {
        if (zoneMapView != null) {
            // The zone map load draws the map through its own mapper.
            return
        }
        when (val screen = fragment) {
            // The options' loads answer with the view model's live data of them.
            is TicketNotificationSettingsFragment -> screen.onNotificationSettingsChanged((data as LiveData<*>).value as List<NotificationOption>)
            is PaymentNotificationSettingsFragment -> screen.onNotificationSettingsChanged((data as LiveData<*>).value as List<NotificationOption>)
            is PhoneRegistrationFragment -> screen.phoneNumberViewModel.setDataAndConsents(data as DataAndConsents)
            is ChangeFareLimitPasswordFragment -> {
                val limit = data as FareLimit
                screen.paymentLimit = limit
                screen.updateNokTxt(limit.value)
                // The seek bar offers the amounts from the lowest to the highest in the limit's
                // steps, at the one set; its listener shows a moved one and saves it when let go.
                screen.view?.let { FareLimitBindingFactory.BINDER(it).seekBar }?.apply {
                    max = (limit.max - limit.min) / limit.step
                    progress = (limit.value - limit.min) / limit.step
                    setOnSeekBarChangeListener(FareLimitSeekListener(screen, limit))
                }
            }
            is NewRealtimeFavoriteFragment ->
                (screen.binding.recyclerRealtimeFavorites.adapter as StopAdapter).setItems(data as List<RealtimeFavorite>)
            // The zone map and the country codes are published by their loads themselves.
            else -> Unit
        }
    }

    private companion object {
        /** The request code each screen's onActivityResult reloads on after a retry. */
        fun retryRequestCode(fragment: FragmentControllerBase): Int = when (fragment) {
            is ChangeFareLimitPasswordFragment -> 4065
            is TicketNotificationSettingsFragment -> 4091
            is PaymentNotificationSettingsFragment -> 4089
            is PickZoneOnMapFragment -> 4101
            is PhoneRegistrationFragment -> 4079
            is NewRealtimeFavoriteFragment -> 4100
            else -> 0
        }
    }
}
