/*
 * Runs a database reset and its follow-up on the IO dispatcher while the sheet callbacks show and
 * then hide progress, and passes the result to onData. When an input code is present, the region
 * check is false and the fcmRegIdAP flag is not yet set, it also starts FCM token sending in the
 * receiver scope without waiting for it. On failure it first hides progress, then asks for a retry
 * if there is no connection or the cause is a broken-pipe IOException. Any other error is passed
 * to onServerError or onAppError.
 */
package app.push

import android.content.Context
import app.account.AppDataManager
import app.context.AppHelpers
import app.context.isConnectedToInternet
import kotlin.Function2 as ComposableFunction2
import app.datastore.AppComponents
import app.sheet.AbstractSheetContent
import java.io.IOException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import no.calvadex.mobile.exception.AppException
import no.calvadex.mobile.exception.MessageException
import no.calvadex.mobile.exception.ServerException
import no.calvadex.mobile.restful.TraceId

object AppSyncCoroutine {
    suspend fun CoroutineScope.run(
        callbacks: AbstractSheetContent,
        dataStoreManager: AppComponents,
        followUp: ComposableFunction2<*, *, *>,
        traceId: TraceId,
    ) {
        // Assumes the sheet's backing object is a Context; any other type throws
        // ClassCastException before onShow is called.
        val context = callbacks.getBacking() as Context
        try {
            callbacks.onShow()
            val result = withContext(Dispatchers.IO) {
                DatabaseResetCoroutine.run(context, dataStoreManager, followUp)
            }
            val hasValidCode =
                !AppHelpers.readInputCode(context).isBlank() && !AppHelpers.isTromsRegion(context)
            if (hasValidCode) {
                val prefs = context.getSharedPreferences(
                    context.getPackageName() + "_preferences",
                    Context.MODE_PRIVATE,
                )
                if (!prefs.getBoolean("fcmRegIdAP", false)) {
                    // Launched in the receiver scope, so run goes on to onHide and onData without
                    // waiting for the token to be sent.
                    launch(Dispatchers.IO) {
                        FcmTokenSender.send(dataStoreManager, context, traceId)
                    }
                }
            }
            callbacks.onHide()
            callbacks.onData(result)
        } catch (ex: Exception) {
            callbacks.onHide()
            val hasInternet = context.isConnectedToInternet()
            if (!hasInternet) {
                callbacks.onRetry()
            } else {
                // Only the cause is checked, not the exception itself, and the match ignores case,
                // so a cause message such as "Broken pipe" counts.
                val isBrokenPipe = ex.cause is IOException &&
                    ex.cause!!.localizedMessage != null &&
                    ex.cause!!.localizedMessage!!
                        .contains("broken pipe", ignoreCase = true)
                if (isBrokenPipe) {
                    callbacks.onRetry()
                } else {
                    if (ex is ServerException) {
                        // Server exceptions are passed to AppDataManager on the IO dispatcher
                        // before the alert is chosen.
                        withContext(Dispatchers.IO) {
                            AppDataManager.handleServerException(
                                dataStoreManager,
                                context,
                                traceId,
                                ex,
                            )
                        }
                    }
                    // Exceptions that are not already AppException are wrapped in a
                    // MessageException tagged "DB_ERROR" with the trace ID.
                    val alert = (if (ex is AppException) ex else MessageException(
                        "DB_ERROR",
                        context,
                        ex,
                        traceId,
                    )) as AppException
                    if (alert is ServerException && alert.isClockOrVersionError) {
                        callbacks.onServerError(alert)
                    } else {
                        callbacks.onAppError(alert)
                    }
                }
            }
        }
    }
}
