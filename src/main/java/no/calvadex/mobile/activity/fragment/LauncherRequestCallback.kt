/*
 * Handles the result of a dialog-backed request made by LauncherFragment, in one of two modes
 * chosen by the constructor. Mode 0 moves straight on to the next activity once data arrives. Mode
 * 1 first asks the fragment to check for migrated tickets, passing a LauncherStartupTask built
 * with the same trace id. Both modes answer a retry by showing the reset password dialog.
 */
package no.calvadex.mobile.activity.fragment

import android.content.Context
import no.calvadex.mobile.restful.TraceId
import app.model.parcel.FeatureFlags
import network.request.DialogFragmentRequest
import app.ui3.OfflineSnackbarController
import app.ui3.PasswordErrorController
import no.calvadex.mobile.activity.fragment.LauncherStartupTask as MigratedTicketsCallback

class LauncherRequestCallback : DialogFragmentRequest {
  // 0: check user exists, otherwise: check user exists and look for migrated tickets
  private val mode: Int
  private val fragment: LauncherFragment
  private val traceId: TraceId

  constructor(
      context: Context,
      fragment: LauncherFragment,
      traceId: TraceId,
      errorController: PasswordErrorController,
      snackbarController: OfflineSnackbarController
  ) : super(
          context,
          fragment,
          errorController,
          snackbarController,
          2029
      ) {
    this.mode = 0
    this.fragment = fragment
    this.traceId = traceId
  }

  /**
   * Mode 1 requires a non-null log string, since the !! throws NullPointerException otherwise;
   * feature flags may be null.
   */
  constructor(
      context: Context,
      fragment: LauncherFragment,
      traceId: TraceId,
      errorController: PasswordErrorController,
      snackbarController: OfflineSnackbarController,
      crashlyticsCustomLog: String?,
      featureFlags: FeatureFlags?
  ) : super(
          context,
          fragment,
          errorController,
          snackbarController,
          2030,
          crashlyticsCustomLog = crashlyticsCustomLog!!,
          featureFlags = featureFlags
      ) {
    this.mode = 1
    this.fragment = fragment
    this.traceId = traceId
  }

  public override fun onRetry() {
    when (mode) {
      0 ->
          fragment.dialogController.showResetPasswordDialog()
      else ->
          fragment.dialogController.showResetPasswordDialog()
    }
  }

  /**
   * The data itself is never read; only its arrival triggers the next step with the stored trace
   * id.
   */
  public override fun onData(data: Any?) {
    when (mode) {
      0 ->
          fragment.continueToNextActivity(traceId)
      else ->
          fragment.checkForMigratedTickets(
              traceId, MigratedTicketsCallback(fragment, traceId, 1)
          )
    }
  }
}
