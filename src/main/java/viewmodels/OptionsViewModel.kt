/*
 * Holds the payment and ticket notification options as two LiveData, and loads or sends them
 * through CoroutineLauncher. Each load wraps the caller in a kind 1 ResultCallback. Its data goes
 * to an OptionsCallback, which copies the loaded value into options or zoneOptions and then tells
 * the caller. Sending payment settings instead chains a ListMappingCallback, which publishes the
 * sent list sorted.
 */
package viewmodels

import android.content.Context
import androidx.lifecycle.MutableLiveData as S_2
import androidx.lifecycle.ViewModel
import app.account.PaymentNotificationSettingsLoader
import app.account.updatePaymentNotificationSettings
import app.account.TicketNotificationSettingsLoader
import app.datastore.AppComponents
import network.request.ExceptionRequest
import network.request.ProgressFragmentRequest
import network.request.ViewModelButtonBase
import notification.options.NotificationOption
import launch.CoroutineLauncher
import no.calvadex.mobile.restful.TraceId

class OptionsViewModel(val dataStoreManager: AppComponents) : ViewModel() {
    /**
     * Filled by kind 0 of OptionsCallback and of ListMappingCallback. loadOptions reads it to
     * decide whether to load again.
     */
    val options: S_2<Any?> = S_2<Any?>()
    /**
     * The ticket notification counterpart of options, filled by kind 1 of the same callbacks.
     */
    val zoneOptions: S_2<Any?> = S_2<Any?>()

    fun loadOptions(
        traceId: TraceId,
        update: Boolean,
        context: ExceptionRequest
    ) {
        // A cached value that is not a Collection makes this cast throw.
        val collection = options.getValue() as Collection<*>?
        if (collection != null && !collection.isEmpty() && update) {
            context.onData(options)
        } else {
            CoroutineLauncher.launch(
                dataStoreManager,
                traceId,
                ResultCallback(context, OptionsCallback(this, context, 0), context.backing as Context?),
                PaymentNotificationSettingsLoader(dataStoreManager, traceId)
            )
        }
    }

    /**
     * [loadOptions] under the names the payment notification screen passes its arguments by
     * ([includeUpdateSubscriptions] is the update flag, [callbackOnResult] the callback).
     */
    fun loadOptions(
        traceId: TraceId,
        includeUpdateSubscriptions: Boolean,
        callbackOnResult: ProgressFragmentRequest
    ) = loadOptions(traceId, includeUpdateSubscriptions, callbackOnResult as ExceptionRequest)

    /**
     * Sends the payment notification [options] to the backend; once they are sent, the options are
     * published sorted and [dispatchCallback] hears of it, as the ticket settings screen chains it.
     */
    fun postNotificationSettings(
        context: Context,
        traceId: TraceId,
        options: List<NotificationOption>,
        dispatchCallback: ViewModelButtonBase
    ) {
        // The lambda runs with the context the launcher supplies. On data, the kind 1
        // ResultCallback invokes ListMappingCallback, which posts the options sorted and then
        // calls dispatchCallback.onData.
        CoroutineLauncher.launch(
            dataStoreManager,
            traceId,
            ResultCallback(dispatchCallback, ListMappingCallback(this, options, dispatchCallback, 0), context)
        ) { taskContext: Context ->
            updatePaymentNotificationSettings(taskContext, dataStoreManager, traceId, options)
        }
    }

    /**
     * Mirrors loadOptions for zoneOptions, using TicketNotificationSettingsLoader and
     * OptionsCallback kind 1.
     */
    fun loadZoneOptions(
        traceId: TraceId,
        update: Boolean,
        context: ExceptionRequest
    ) {
        val collection = zoneOptions.getValue() as Collection<*>?
        if (collection != null && !collection.isEmpty() && update) {
            context.onData(zoneOptions)
        } else {
            CoroutineLauncher.launch(
                dataStoreManager,
                traceId,
                ResultCallback(context, OptionsCallback(this, context, 1), context.backing as Context?),
                TicketNotificationSettingsLoader(dataStoreManager, traceId)
            )
        }
    }
}
