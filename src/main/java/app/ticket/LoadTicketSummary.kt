/*
 * Turns a pickup code into a PickupCode summary by fetching its details and resolving them against
 * product, action, zone and stop data. The details name a product template. It is looked up first
 * in the cached product list and then in a forced refresh, and its owner then drives the action,
 * zone and stop lookups. The passenger entries become counted profile data, and together with the
 * valid area and the template they form the returned summary, with journeyId used as the pickup
 * code.
 */
package app.ticket

import android.content.Context

import app.datastore.AppComponents
import app.ticket4.TicketValidAreaDetails
import app.cache.CacheType
import app.cache.RefreshMode
import app.account.AppDataManager.Companion.loadActions
import app.account.AppDataManager.Companion.loadProducts as loadProductTemplates
import app.account.AppDataManager.Companion.queryZones as loadZones
import app.account.AppDataManager.Companion.DATA_SYNC as loader
import app.journey.buildProfileData
import app.journey.getStops
import app.transit.paging.PriceInfo
import app.network.ApiClient.fetchPickupDetails
import app.pickup2.PickupCode
import app.products.ActionQuery
import app.products.ProductQuery as ProductLookup
import app.profile.ProfileCounts
import db.query.StopDbQuery
import db.query.ZoneDbQuery

import no.calvadex.mobile.exception.MessageCodeException
import no.calvadex.mobile.exception.MessageException
import no.calvadex.mobile.restful.TraceId

import org.json.JSONException

class LoadTicketSummary(
    private val journeyId: String,
    private val dataStoreManager: AppComponents,
    private val traceId: TraceId
) {
    suspend operator fun invoke(context: Context): PickupCode {
        val details = try {
            // Only a JSONException is rewrapped, as APP_JSON_EXCEPTION; any other failure from the
            // fetch passes through unchanged.
            fetchPickupDetails(dataStoreManager, context, journeyId)
        } catch (e: JSONException) {
            throw MessageException("APP_JSON_EXCEPTION", context, e, traceId)
        }
        // The query asks for the one template id named in the details.
        val productLookup = ProductLookup()
        productLookup.ids = arrayListOf(details.productTemplateId)
        var productsAll = loadProductTemplates(
            dataStoreManager, context, traceId, productLookup, RefreshMode.NORMAL_UPDATED
        )
        // Falls back to a forced refresh when the template is not in the cached list; the
        // refreshed list then also gives the template, owners and barcodes below.
        val productTemplate = productsAll.templates.firstOrNull { it.id == details.productTemplateId }
            ?: loadProductTemplates(dataStoreManager, context, traceId, productLookup, RefreshMode.FORCE_UPDATE)
                .also { productsAll = it }.templates.firstOrNull { it.id == details.productTemplateId }
            ?: throw IllegalStateException("pt ${details.productTemplateId} not found")
        // Actions are read for the template's owner, filtered by the details' actionId when one is
        // present; without one, zoneTypes is null.
        val actionProducts = loadActions(
            dataStoreManager,
            context,
            traceId,
            ActionQuery(
                ownerId = productTemplate.productOwner.ownerId,
                zoneTypes = details.actionId?.let { listOf(it) }
            ),
            RefreshMode.NORMAL_UPDATED
        )
        @Suppress("KotlinConstantConditions")
        val validArea = when {
            details.zoneIds != null && details.zoneIds!!.isNotEmpty() -> {
                with(ZoneDbQuery(productTemplate.productOwner.ownerId)) {
                    this.zoneIds = details.zoneIds!!.map { it }
                    // The zones found for the owner are unwrapped to their zone objects.
                    loadZones(dataStoreManager, context, traceId, this).map { it.zone }
                }
            }
            details.stopIds != null && details.stopIds!!.isNotEmpty() -> {
                with(StopDbQuery(productTemplate.productOwner.ownerId)) {
                    this.stopIds = details.stopIds!!.map { it }
                    // The owner's ZONES cache and then its STOP cache are loaded before getStops()
                    // reads the stops.
                    loader.load(
                        dataStoreManager, context, traceId,
                        PriceInfo(CacheType.ZONES, RefreshMode.NORMAL_UPDATED, this.ownerId)
                    )
                    loader.load(
                        dataStoreManager, context, traceId,
                        PriceInfo(CacheType.STOP, RefreshMode.NORMAL_UPDATED, this.ownerId)
                    )
                    getStops().map { it.stop }
                }
            }
            else -> {
                emptyList()
            }
        }
        // The template found above, in the forced refresh's list when it took one.
        val ticketProduct = productTemplate
        // The result is null when no action matches the details' actionId, and it is passed on as
        // ticketInfo.
        val action = actionProducts.products.firstOrNull { it.actionId == details.actionId }
        // Each passenger maps its profile data to its count, and toMap keeps the last count when
        // two passengers give equal keys. A missing barcode for the template and product aborts
        // with PRODUCTS_DATA_INVALID.
        val profilesMap = details.passengers.map {
            buildProfileData(
                productsAll.owners,
                ticketProduct.productOwner.ownerId,
                it.profileId,
                (productsAll.barcodeFor(details.productTemplateId, it.productId)
                    ?: throw MessageCodeException("PRODUCTS_DATA_INVALID", null, traceId)),
                it.productId,
                ticketProduct,
                null
            ) to it.count
        }.toMap()
        // A LinkedHashMap copy keeps the profiles in passenger order.
        val profileCounts = ProfileCounts(LinkedHashMap(profilesMap))
        // The zone data comes from the details, but the area description comes from the template.
        val validTicketArea = TicketValidAreaDetails(
            details.zoneType,
            validArea,
            details.adjacentZones,
            details.validAllZones,
            details.nrOfZones,
            ticketProduct.validTicketDesc
        )
        // The details' ownerName is what gets returned as pickupUrl.
        return PickupCode(
            pickupCode = journeyId,
            pickupUrl = details.ownerName,
            profiles = profileCounts,
            validArea = validTicketArea,
            startDate = details.startDate,
            productTemplate = ticketProduct,
            ticketInfo = action
        )
    }
}
