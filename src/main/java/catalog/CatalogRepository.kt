package catalog

import android.content.Context
import app.account.AppDataManager
import app.bridge.ReportHelper
import app.cache.RefreshMode
import app.datastore.AppComponents
import app.products.ActionQuery
import app.products.ProductCatalog
import app.products.ProductFilter
import app.products.ProductQuery
import no.calvadex.mobile.db.AppDatabase
import no.calvadex.mobile.restful.TraceId
import products.StQuery

/**
 * The ticket service's way into the stored catalogue: the products (with their templates and
 * profiles) and the actions, each read through the data manager's caches as the refresh mode
 * allows.
 */
object CatalogRepository {

    /** The products [query] names (see [AppDataManager.Companion.loadProducts]). */
    @JvmStatic
    fun fetchProducts(dataStoreManager: AppComponents, context: Context, traceId: TraceId,
                      query: ProductQuery, cacheMode: RefreshMode): ProductCatalog =
        AppDataManager.loadProducts(dataStoreManager, context, traceId, query, cacheMode)

    /** The actions [query] names, by id; a sellable query leaves out those not sold. */
    @JvmStatic
    fun fetchSt(dataStoreManager: AppComponents, context: Context, traceId: TraceId,
                query: StQuery, cacheMode: RefreshMode): ProductFilter {
        val actions = AppDataManager.loadActions(dataStoreManager, context, traceId,
            ActionQuery(actionIds = query.ids), cacheMode)
        if (query.sellable != true) {
            return actions
        }
        return ProductFilter(actions.source, actions.actions.filter { it.isSellable() }, actions.metadata)
    }

    /**
     * The actions and the products that [query] names, as one snapshot for validating stored
     * tickets: a ticket may name any action, so all of them are read.
     */
    @JvmStatic
    fun fetchSnapshot(dataStoreManager: AppComponents, context: Context, traceId: TraceId,
                      query: ProductQuery, cacheMode: RefreshMode): ReportHelper {
        val products = fetchProducts(dataStoreManager, context, traceId, query, cacheMode)
        val actions = fetchSt(dataStoreManager, context, traceId, StQuery(), cacheMode)
        return ReportHelper(actions, products, false)
    }

    /**
     * Opens the database the catalogue is read from, so that work started from [context]'s
     * background jobs finds it open; throws while the migrations have not yet built it.
     */
    @JvmStatic
    fun ensureInitialized(@Suppress("UNUSED_PARAMETER") context: Context) {
        AppDatabase.instance
            ?: throw IllegalStateException("Cannot access database until migrations have been done.")
        AppDatabase.readDatabase
    }
}
