/*
 * Serves as the result callback for two progress-shown requests, and the constructor used fixes
 * which of two modes it runs in. Mode 0 is built for a ThirdPartyLauncherFragment with an optional
 * offset in seconds. Its onData redraws the fetched launcher request with that offset converted to
 * milliseconds, and its onAppError either reports ignorable message errors or shows them. Mode 1
 * is built for a ViewTicketFragment with a continuation; its onData either shows a clock dialog or
 * records the startup time and runs the continuation. The fragment and argument fields are
 * untyped, so each branch casts them back to the type its constructor stored.
 */
package no.calvadex.mobile.activity.fragment

import android.content.Context
import app.account.AppDataManager
import no.calvadex.mobile.controller.fragment.FragmentControllerBase
import no.calvadex.mobile.exception.AppException
import no.calvadex.mobile.exception.ClientException
import no.calvadex.mobile.exception.MessageException
import no.calvadex.mobile.exception.ServerException
import app.model.parcel.ThirdPartyLauncherDetails
import app.model.parcel.ThirdPartyLauncherRequest
import model.Status as TicketStatusData
import network.request.ProgressFragmentRequest
import app.ui3.FragmentErrorStateHandler
import app.ui3.PasswordErrorController

class FragmentRequestCallback : ProgressFragmentRequest {
  // 0: third-party launcher details, otherwise: ticket status check
  private val mode: Int
  private val context: Context
  private val fragment: FragmentControllerBase
  /**
   * Holds a Long? offset in seconds in mode 0 and a Function0 continuation in mode 1; the casts in
   * onData depend on this pairing.
   */
  private val argument: Any?

  constructor(
      context: Context,
      fragment: ThirdPartyLauncherFragment,
      argument: Long?,
      errorController: PasswordErrorController,
      snackbarController: FragmentErrorStateHandler
  ) : super(
          context,
          fragment,
          errorController,
          snackbarController,
          4041
      ) {
    this.mode = 0
    this.context = context
    this.fragment = fragment
    this.argument = argument
  }

  /**
   * Ticket status variant; it passes the same request id to the base class that onAppError later
   * hands to showError for server errors.
   */
  constructor(
      context: Context,
      fragment: ViewTicketFragment,
      callback: Function0<Unit>,
      errorController: PasswordErrorController,
      snackbarController: FragmentErrorStateHandler
  ) : super(
          context,
          fragment,
          errorController,
          snackbarController,
          CHECK_TICKET_STATUS_REQUEST_ID,
          messageId = 2131953078
      ) {
    this.mode = 1
    this.context = context
    this.fragment = fragment
    this.argument = callback
  }

  public override fun onAppError(exception: AppException) {
    when (mode) {
      0 -> {
        // Only a MessageException whose id is listed in CAN_IGNORE_MESSAGES, such as
        // STOP_TO_UNKNOWN, is reported instead of shown; every other exception type is shown.
        val canIgnore =
            exception is MessageException && exception.id in CAN_IGNORE_MESSAGES
        val view = fragment as ThirdPartyLauncherFragment
        if (canIgnore) {
          view.offlinePageController
              .reportException(
                  MessageException(
                      "DATA_THIRD_PART_INVALID",
                      context,
                      exception,
                      view.fragmentTraceId
                  )
              )
        } else {
          view.offlinePageController.showError(exception, 0, null)
        }
      }
      else -> {
        val view = fragment as ViewTicketFragment
        // Server errors go to the offline page and client errors to the base class handling; any
        // other error shows a toast and closes the activity.
        if (exception is ServerException) {
          view.offlinePageController.showError(exception, CHECK_TICKET_STATUS_REQUEST_ID, null)
        } else if (exception is ClientException) {
          super.onAppError(exception)
        } else {
          view.dialogController.showErrorToast(exception)
          view.finishActivity()
        }
      }
    }
  }

  public override fun onData(data: Any?) {
    when (mode) {
      0 -> {
        data as ThirdPartyLauncherDetails
        val view = fragment as ThirdPartyLauncherFragment
        view.setContentVisible(true)
        // the argument is in seconds
        val offsetTime = (argument as Long?)?.times(1000L) ?: 0L
        val request = data.request
        val updatedRequest =
            ThirdPartyLauncherRequest(
                request.fromStopItem,
                request.toStopItem,
                request.viaZone,
                offsetTime
            )
        view.setAndDrawDetails(ThirdPartyLauncherDetails(updatedRequest, data.actionsData))
      }
      else -> {
        data as TicketStatusData
        val error = data.error
        // Only the WRONG_CLIENT_TIME error code stops the flow; any other error code, or no error,
        // takes the success path.
        if (error != null && error.code == "WRONG_CLIENT_TIME") {
          val message = error.details
          (fragment as ViewTicketFragment).displayInaccurateSystemClockDialog(message)
        } else {
          // Success path: records the startup time first, then runs the continuation passed to the
          // ticket constructor.
          AppDataManager.writeStartupTime(context)
          (argument as Function0<*>).invoke()
        }
      }
    }
  }

  private companion object {
    const val CHECK_TICKET_STATUS_REQUEST_ID: Int = 4043
    val CAN_IGNORE_MESSAGES: Array<String> =
        arrayOf("DISTANCE_UNKNOWN", "STOP_TO_UNKNOWN", "STOP_FROM_UNKNOWN")
  }
}
