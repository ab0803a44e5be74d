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
import notification.options.NotificationOptionsObject

/**
 * Returns a LiveData already holding the sorted options.
 */
internal suspend fun loadPaymentNotificationSettings(context: Context, dataStoreManager: AppComponents, traceId: TraceId): MutableLiveData<List<NotificationOption>> {
    val mutableLiveData = MutableLiveData<List<NotificationOption>>()
    // The loaded value must be a NotificationOptionsObject; any other type throws
    // ClassCastException.
    var notificationOptionsObject = AppDataManager.DATA_SYNC.load(dataStoreManager, context, traceId, PriceInfo(DataType.PAYMENT_NOTIFICATION_SETTINGS, RefreshMode.NORMAL_UPDATED, 0)) as NotificationOptionsObject
    // The load runs off the main thread; setValue is only allowed on the main thread.
    withContext(Dispatchers.Main) { mutableLiveData.value = notificationOptionsObject.options.sortedWith(MultiKeyComparator(8)) }

    return mutableLiveData
}

/**
 * Loads the payment notification settings (see loadPaymentNotificationSettings) when run with a
 * context. The launcher runs it as a suspend function of the context; a completion passed by a
 * caller is not used, since the suspend call carries its own.
 */
class PaymentNotificationSettingsLoader(private val dataStoreManager: AppComponents, private val traceId: TraceId) : suspend (Context) -> MutableLiveData<List<NotificationOption>> {
    override suspend fun invoke(context: Context): MutableLiveData<List<NotificationOption>> = loadPaymentNotificationSettings(context, dataStoreManager, traceId)
}
