package app.account

import android.content.Context
import androidx.lifecycle.MutableLiveData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.cache.CacheType as DataType
import app.cache.RefreshMode
import app.datastore.AppComponents
import app.payment.MultiKeyComparator
import app.transit.paging.PriceInfo
import no.calvadex.mobile.restful.TraceId
import notification.options.NotificationOption
import notification.options.NotificationOptionsArray

/**
 * Same as the payment loader, but the result is cast to NotificationOptionsArray and sorted with
 * key 9.
 */
internal suspend fun loadTicketNotificationSettings(context: Context, dataStoreManager: AppComponents, traceId: TraceId): MutableLiveData<List<NotificationOption>> {
    val mutableLiveData = MutableLiveData<List<NotificationOption>>()
    var notificationOptionsObject = AppDataManager.DATA_SYNC.load(dataStoreManager, context, traceId, PriceInfo(DataType.TICKET_NOTIFICATION_SETTINGS, RefreshMode.NORMAL_UPDATED, 0)) as NotificationOptionsArray
    // The load runs off the main thread; setValue is only allowed on the main thread.
    withContext(Dispatchers.Main) { mutableLiveData.value = notificationOptionsObject.options.sortedWith(MultiKeyComparator(9)) }

    return mutableLiveData
}

/**
 * Loads the ticket notification settings (see loadTicketNotificationSettings) when run with a
 * context. The launcher runs it as a suspend function of the context; a completion passed by a
 * caller is not used, since the suspend call carries its own.
 */
class TicketNotificationSettingsLoader(private val dataStoreManager: AppComponents, private val traceId: TraceId) : suspend (Context) -> MutableLiveData<List<NotificationOption>> {
    override suspend fun invoke(context: Context): MutableLiveData<List<NotificationOption>> = loadTicketNotificationSettings(context, dataStoreManager, traceId)
}
