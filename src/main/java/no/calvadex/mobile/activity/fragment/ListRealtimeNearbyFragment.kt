/*
 * Shows nearby realtime information once location checks pass; otherwise it shows an explanatory
 * notification panel. onCreate builds and registers three controllers. onViewCreated then runs
 * validateLocationPermission, which checks in order that location services are on, that Play
 * services are available and that the permission is granted. When granted, the nearby view is set
 * up with dialogController. Otherwise an error panel appears or the system permission request is
 * launched. The request's callback logs the outcome and then either sets up the view or shows the
 * denied error.
 */
package no.calvadex.mobile.activity.fragment

import app.bridge.NotificationAction as ActionButton
import analytics.PermissionType
import android.Manifest.permission.ACCESS_FINE_LOCATION
import android.content.Intent
import android.content.pm.PackageManager.PERMISSION_GRANTED
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.view.View
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import app.ui3.FragmentErrorStateHandler
import app.ui3.OfflineSnackbarController
import app.ui3.PasswordErrorController
import app.model.parcel.PermissionError
import app.model.parcel.PermissionErrorType
import helpers.isPlayServicesAvailable
import helpers.logPermission
import no.calvadex.mobile.R
import no.calvadex.mobile.controller.fragment.FragmentControllerBase
import no.calvadex.mobile.databinding.ListRealtimeNearbyFragmentBinding
import util.isLocationEnabled2
import extensions.viewBinding

class ListRealtimeNearbyFragment : FragmentControllerBase(R.layout.fragment_list_realtime_nearby) {
    /**
     * Assigned in onCreate. Reading any of these three fields earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var dialogController: PasswordErrorController

    lateinit var offlinePageController: FragmentErrorStateHandler

    lateinit var offlineSnackbarController: OfflineSnackbarController

    private val binding by viewBinding(ListRealtimeNearbyFragmentBinding::bind)

    /**
     * The callback receives true when the user granted fine location.
     */
    private val requestPermissionLauncher = registerForActivityResult(ActivityResultContracts.RequestPermission()) {
        if (it) {
            context?.logPermission(fragmentTraceId, PermissionType.LOCATION, true)
            setupRealtimeNearby()
        } else {
            context?.logPermission(fragmentTraceId, PermissionType.LOCATION, false)
            showError(PermissionError(PermissionErrorType.DENIED, null, null))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The same controller instance is later handed to the nearby view in setupRealtimeNearby.
        dialogController = addController(PasswordErrorController(this, getDataStoreManager(), getFragmentTraceId()))
        offlineSnackbarController = addController(OfflineSnackbarController(this))
        offlinePageController = addController(FragmentErrorStateHandler(this, R.id.layout_offline_container))

        super.onCreate(savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        validateLocationPermission()
    }

    private fun setupRealtimeNearby() {
        binding.nearby.setup(dialogController)
    }

    /**
     * Each handled branch sets a title, a message and one action button, then makes the panel
     * visible.
     */
    private fun showError(error: PermissionError) {
        // Branches are keyed by the declaration position of the error type.
        when (error.type.ordinal) {
            // Type ordinal 0: the button opens the system location source settings.
            0 -> binding.notificationPanel.apply {
                title = context.getString(2131952276)
                message = context.getString(2131952269)
                addAction(
                    ActionButton(context.getString(2131952868)) {
                        startActivity(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS))
                    },
                    null,
                )
                visibility = View.VISIBLE
            }

            // Ordinal 1: the button launches the permission request again, so its outcome goes
            // through requestPermissionLauncher's callback.
            1 -> binding.notificationPanel.apply {
                title = context.getString(2131952271)
                message = context.getString(2131952269)
                addAction(
                    ActionButton(context.getString(2131952270)) {
                        requestPermissionLauncher.launch(ACCESS_FINE_LOCATION)
                    },
                    null,
                )
                visibility = View.VISIBLE
            }

            // Ordinal 3: the button only hides the panel.
            3 -> binding.notificationPanel.apply {
                title = context.getString(2131952280)
                message = context.getString(2131952278)
                addAction(
                    ActionButton(context.getString(2131952868)) {
                        visibility = View.GONE
                    },
                    null,
                )
                visibility = View.VISIBLE
            }

            // Ordinal 5: the button opens this app's details page in system settings, using a
            // package: URI built from the package name.
            5 -> binding.notificationPanel.apply {
                title = context.getString(2131952271)
                message = context.getString(2131952269)
                addAction(
                    ActionButton(context.getString(2131952868)) {
                        context.startActivity(
                            Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", context.packageName, null)),
                        )
                    },
                    null,
                )
                visibility = View.VISIBLE
            }

            else -> binding.notificationPanel.apply {
                // Any other ordinal gets no action button and uses the same string for title and
                // message.
                title = context.getString(2131952106)
                message = context.getString(2131952106)
                visibility = View.VISIBLE
            }
        }
    }

    internal fun validateLocationPermission() {
        val context = context
        // If the fragment is not attached to an activity or context, the method returns without
        // showing anything.
        val activity = activity ?: return
        context ?: return

        // Disabled location services are reported first, before Play services or the permission
        // are checked.
        if (!activity.isLocationEnabled2) {
            showError(PermissionError(PermissionErrorType.DISABLED, null, null))
            return
        }

        if (!activity.isPlayServicesAvailable) {
            showError(PermissionError(PermissionErrorType.PLAY_UNAVAILABLE, null, null))
            return
        }

        if (ContextCompat.checkSelfPermission(context, ACCESS_FINE_LOCATION) == PERMISSION_GRANTED) {
            setupRealtimeNearby()
        } else if (shouldShowRequestPermissionRationale(ACCESS_FINE_LOCATION)) {
            showError(PermissionError(PermissionErrorType.DENIED_NO_NOT_ASK_AGAIN, null, null))
        } else {
            // A first request, or one the user has blocked permanently. In the blocked case the
            // system answers false without a dialog, and the callback shows the DENIED panel.
            requestPermissionLauncher.launch(ACCESS_FINE_LOCATION)
        }
    }

    companion object {
        /**
         * The fully qualified class name,
         * no.calvadex.mobile.activity.fragment.ListRealtimeNearbyFragment.
         */
        val TAG: String = ListRealtimeNearbyFragment::class.java.name
    }
}
