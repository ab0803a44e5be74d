package customer

import android.content.Context
import app.cache.RefreshMode
import app.data.TypedHolder
import app.datastore.AppComponents
import app.ticket6.TicketServiceManager
import no.calvadex.mobile.restful.TraceId

/**
 * The registered customer's sellable catalogue (products, their current terms, the sellable
 * templates), which the ticket query turns into purchase suggestions.
 */
object CustomerProfiles {

    /** Reads the catalogue through the product cache, as [cacheMode] allows. */
    @JvmStatic
    fun load(
        dataStoreManager: AppComponents,
        context: Context,
        traceId: TraceId,
        cacheMode: RefreshMode
    ): TypedHolder = TicketServiceManager.loadSellableProducts(dataStoreManager, context, traceId, cacheMode)
}
