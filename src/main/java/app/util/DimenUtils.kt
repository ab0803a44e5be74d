package app.util

import android.content.Context
import androidx.fragment.app.Fragment
import app.account.AppDataManager
import app.cache.CacheType
import app.cache.RefreshMode
import app.datastore.AppComponents
import app.payment2.PaymentMethodList
import app.payment2.PaymentMethodsInfo
import app.transit.paging.PriceInfo
import no.calvadex.mobile.restful.TraceId
import tracking.traceCurrentScreen

/**
 * Screen helpers of the base screen fragment: the screen view that each resume reports; and the
 * payment methods' load the payment screens share.
 */
object DimenUtils {

    /** Reports [fragment]'s screen, under [screenName], as now showing (the analytics screen view). */
    @JvmStatic
    fun trackScreen(fragment: Fragment, traceId: TraceId, screenName: String) {
        fragment.traceCurrentScreen(traceId, screenName)
    }

    /**
     * The payment methods and the user's saved references of them, read through the data cache
     * (refreshed as [refreshMode] says).
     */
    @JvmStatic
    fun loadPaymentMethods(dataStoreManager: AppComponents, context: Context, traceId: TraceId, refreshMode: RefreshMode): PaymentMethodsInfo {
        val list = AppDataManager.DATA_SYNC.load(dataStoreManager, context, traceId, PriceInfo(CacheType.PAYMENT_METHODS, refreshMode, 0)) as PaymentMethodList
        return PaymentMethodsInfo(list.methods.filterNotNull(), list.references)
    }
}
