/*
 * Provides static helpers for device-instance identity, local data wiping, stop and zone lookup,
 * distance pricing and cached action and product catalogs, backed by shared preferences, the Room
 * database, in-memory caches and HTTP calls. Network work goes through RequestExecutor with a
 * request object and a response mapper, and each result is then persisted, cached or matched
 * against local stop and zone rows. Loaders first ask a data sync to bring a data type up to date
 * for an owner or template id, and only then read the database, so their results include freshly
 * synced rows. getInstanceId registers, saves and backs up an instance on first use, and
 * handleServerException repeats that sequence after wiping all data when the server blocks the
 * instance. Several paths throw when run on the main thread or before the database instance
 * exists, so callers must use a background thread after migrations.
 */
package app.account

import android.content.Context
import android.database.sqlite.SQLiteException
import android.os.Build
import android.os.Looper
import android.os.SystemClock
import androidx.room.RoomDatabase
import app.cloud.CloudDevice
import app.cache.MemoryCache
import app.cache.CacheType as DataType
import app.cache.RefreshMode
import app.bridge.ReportHelper as ActionProducts
import com.google.firebase.messaging.FirebaseMessaging
import app.ui2.AppLog
import app.ui2.LocaleUtils
import app.environment.AppEnvironment as Environment
import app.consent.DataAndConsents
import crypto.PreferenceCipher
import customer.CustomerProfiles
import dao.DatabaseLock
import dao.RowCollector
import app.datastore.AppComponents as DataStoreManager
import ticketmachine.model.DistanceRequest as DistanceInfo
import distance.DistanceSummary
import app.context.buildTicketQuery
import ext.AppExtensions
import ext.DataExtensions
import ext.DataUtils
import util.Hashing
import ext.DbExtensions
import ext.PreferenceExtensions
import ext.SharedPreferencesExtensions
import ext.StopExtensions
import util.BackupStore
import app.qrcode.QrCodeWriter as RequestExecutor
import java.util.Locale
import java.util.UUID
import kotlinx.coroutines.runBlocking
import app.location.model.AutoDetectedStopZone
import app.location.model.AutoDetectedZone
import app.location.model.AbstractPickedLocation as PickedLocation
import app.location.model.StopName as Place
import app.location.model.StopItem as StopLocation
import app.location.model.ZoneItem as ZoneLocation
import app.collect.MultiActionLambda as CursorMappers
import app.model.parcel.BiometricOptions as BioAuth
import app.model.parcel.BiometricToken as BioAuthWithToken
import app.model.parcel.InstanceInfo
import model.LegsPayload
import model.Status
import network.ClosestStopsResponse
import app.network.GetRequest
import app.network.ResponseMapper
import app.network.PostRequest
import network.StatusMappers
import no.calvadex.mobile.db.AppDatabase
import no.calvadex.mobile.exception.MessageCodeException
import no.calvadex.mobile.exception.MessageException
import no.calvadex.mobile.exception.ServerException
import no.calvadex.mobile.restful.TraceId
import app.notification.TopicSubscriptionListener as TopicListener
import org.apache.commons.text.similarity.LevenshteinDistance
import org.json.JSONException
import org.json.JSONObject
import parsing.JsonMappers
import app.distance.DistanceRequest as DistanceInfoRequest
import app.products.ProductFilter as ActionCatalog
import app.products.ActionQuery
import products.Product
import app.products.ProductCatalog
import app.products.ProductQuery as ProductLookup
import app.cache.owner.OwnerCache as ProfileSet
import db.query.PurchaseDbQuery as ActionSearch
import db.query.StopDbQuery as StopQuery
import db.query.ZoneDbQuery as ZoneQuery
import app.data.NearbyQuery as ClosestStopsRequest
import androidx.sqlite.db.SimpleSQLiteQuery as RawQuery
import app.offline.OfflineItem as SyncResult
import app.ticket2.PickupCode
import app.ticket2.Purchase
import app.ticket2.TicketDetails as PurchaseWrapper
import app.ticket2.SecureTicketRaw as SecureTicket
import app.ticket2.StopSummary as Stop
import app.ticket2.Ticket
import app.ticket2.Zone
import routing.DistanceResponse
import app.database.migration.DatabaseHelper
import search.SearchType
import app.transit.paging.PriceInfo
import app.loader.DataLoader as DataSync
import app.order.OrderType
import app.repository.TicketRepository as TicketSync
import ext.queryStops

abstract class AppDataManager {

    companion object {
        const val STATE_NONE: Int = 0
        const val MODE_NONE: Int = 0
        const val FLAGS_NONE: Int = 0
        const val OFFSET_NONE: Int = 0
        const val COUNT_NONE: Int = 0
        const val LIMIT_NONE: Int = 0

        /**
         * Shared sync tracker for load calls made by the loaders below. The one-shot
         * requests in fetchDistanceInfo, fetchStatus, fetchClosestStops and registerInstance each
         * pass a new DataSync instead.
         */
        @JvmField
        val DATA_SYNC: DataSync = DataSync()

        /**
         * Stores the instance id through PreferenceExtensions, and stores the instance name
         * encrypted with PreferenceCipher under "INP.IN" in the default preferences file.
         * loadActionsAndProducts and handleServerException read that key back and decrypt it, so
         * the name must be written with the same cipher.
         */
        @JvmStatic
        fun saveInstance(context: Context, instance: InstanceInfo) {
            PreferenceExtensions.saveString(context, "instanceId", instance.instanceId)
            val instanceName = instance.instanceName
            // packageName + "_preferences" is the default shared-preferences file name that the
            // other helpers here also open, and mode 0 is Context.MODE_PRIVATE.
            val preferences = context.getSharedPreferences(context.packageName + "_preferences", 0)
            SharedPreferencesExtensions.putString(preferences, "INP.IN", PreferenceCipher.encrypt(instanceName))
        }

        /**
         * Wipes local state in a fixed order: app state, then the three memory caches, then every
         * database table under DatabaseLock, then the default and "PassengersPref" preference
         * files. The traceId argument is not used for the error raised here; a fresh "kkdroid-" id
         * is generated instead. Preferences are cleared with apply(), so the file writes finish
         * asynchronously after this method returns.
         */
        @JvmStatic
        fun clearAllData(context: Context, traceId: TraceId) {
            DataExtensions.resetAppState(context)
            // The products and actions caches are evicted as well, so no catalog built from the
            // deleted rows can be returned from memory afterwards.
            MemoryCache.cache.evictAll()
            AppLog.logInfo("R8.a", "DATA_CACHE mem cache evicted", true)
            evictProductsCache()
            evictActionsCache()
            // Holding the same class lock that loadProducts takes for its product query keeps a
            // product read from running while tables are being emptied.
            synchronized(DatabaseLock::class.java) {
                val start = SystemClock.elapsedRealtime()
                try {
                    val database = AppDatabase.writeDatabase
                    // Each table is cleared on its own, and an SQLiteException for one table is
                    // only logged, so a single failing table does not stop the others from being
                    // emptied.
                    for (table in DatabaseHelper.TABLE_NAMES) {
                        try {
                            DatabaseHelper.clearTable(database, table)
                        } catch (e: SQLiteException) {
                            AppLog.logWarnThrowable("SDao", "Could not empty table", e, true)
                        }
                    }
                    // This exception and the missing-instance exception below are caught by the
                    // surrounding catch, so callers receive a MessageException with code DB_ERROR,
                    // not an IllegalStateException.
                    if (Looper.getMainLooper().isCurrentThread) {
                        throw IllegalStateException("Cannot access database on the main thread since it may potentially lock the UI for a long periods of time.")
                    }
                    val appDatabase = AppDatabase.instance
                        ?: throw IllegalStateException("Cannot access database until migrations have been done.")
                    appDatabase.clearAllTables()
                    AppLog.logInfo("SDao", "All DB tables wiped in " + (SystemClock.elapsedRealtime() - start) + " ms", true)
                } catch (e: Exception) {
                    // Any failure other than a per-table SQLiteException, including a failure from
                    // clearAllTables, ends the wipe here before the preference files are cleared.
                    throw MessageException("DB_ERROR", context, e, TraceId("kkdroid-" + UUID.randomUUID()))
                }
            }
            // This removes "INP.IN", "startupTime", "fcmRegId" and every other key kept in the
            // default file, which is why handleServerException writes the instance and
            // "restoreChecked" only after calling this method.
            val sharedPreferences = context.getSharedPreferences(context.packageName + "_preferences", 0)
            sharedPreferences.edit().clear().apply()
            val passengersPreferences = context.getSharedPreferences("PassengersPref", 0)
            passengersPreferences.edit().clear().apply()
        }

        /**
         * Saves an estimate of the wall-clock boot time, encrypted, so isTimeAdjusted can later
         * tell whether the device clock has been moved.
         */
        @JvmStatic
        fun writeStartupTime(context: Context) {
            // Wall time minus time since boot gives the boot moment: for example, 1,000,000,000 ms
            // now and 400,000 ms since boot store 999,600,000.
            val startupTime = System.currentTimeMillis() - SystemClock.elapsedRealtime()
            // A zero result clears the stored value instead of saving it, and isTimeAdjusted then
            // reports true because no start time is set.
            if (startupTime == 0L) {
                AppExtensions.clearStartupTime(context)
            } else {
                val preferences = context.getSharedPreferences(context.packageName + "_preferences", 0)
                SharedPreferencesExtensions.putString(preferences, "startupTime", PreferenceCipher.encrypt(startupTime.toString()))
                AppLog.logInfo("ib.b", "Startup time written: $startupTime", true)
            }
        }

        /**
         * Makes one closest-stops request and enriches it from the local database: the first
         * returned stop becomes a StopLocation and the returned zone id becomes a ZoneLocation.
         * Either part is null when the server gives nothing for it or when no local row matches.
         * An empty ownerIds list fails with NoSuchElementException inside fetchClosestStops before
         * any of the lookups here are reached.
         */
        @JvmStatic
        fun detectStopAndZone(
            dataStoreManager: DataStoreManager,
            context: Context,
            traceId: TraceId,
            request: ClosestStopsRequest
        ): AutoDetectedStopZone {
            // Besides returning the response, fetchClosestStops saves the returned stops to the
            // database.
            val response = fetchClosestStops(dataStoreManager, context, traceId, request)
            val closestStop = response.closestStops.firstOrNull()
            var zoneLocation: ZoneLocation? = null
            val ownerIds = request.ownerIds
            val stopLocation: StopLocation?
            if (closestStop != null) {
                // Only the first owner id is used, both for the stop lookup and for the zone
                // lookup below.
                val stopQuery = StopQuery(ownerIds.first())
                stopQuery.stopIds = listOf(closestStop.stopId)
                stopLocation = queryStops(dataStoreManager, context, traceId, stopQuery).firstOrNull()
            } else {
                stopLocation = null
            }
            // The zone is taken from the response's own zone id, not from the stop, so the result
            // can hold a zone even when no stop was found.
            val zoneId = response.zoneId
            if (zoneId != null) {
                val zoneQuery = ZoneQuery(ownerIds.first())
                zoneQuery.zoneIds = listOf(zoneId)
                zoneLocation = queryZones(dataStoreManager, context, traceId, zoneQuery).firstOrNull()
            }
            return AutoDetectedStopZone(request.coordinates, stopLocation, zoneLocation)
        }

        /**
         * Like detectStopAndZone but keeps only the zone. The closest stops are still requested
         * and saved to the database by fetchClosestStops.
         */
        @JvmStatic
        fun detectZone(
            dataStoreManager: DataStoreManager,
            context: Context,
            traceId: TraceId,
            request: ClosestStopsRequest
        ): AutoDetectedZone {
            // A null zone id from the server, or an id with no local row, yields an
            // AutoDetectedZone with a null zone that keeps the request coordinates.
            val zoneId = fetchClosestStops(dataStoreManager, context, traceId, request).zoneId
            val zoneLocation: ZoneLocation?
            if (zoneId != null) {
                val zoneQuery = ZoneQuery(request.ownerIds.first())
                zoneQuery.zoneIds = listOf(zoneId)
                zoneLocation = queryZones(dataStoreManager, context, traceId, zoneQuery).firstOrNull()
            } else {
                zoneLocation = null
            }
            return AutoDetectedZone(request.coordinates, zoneLocation)
        }

        /**
         * Subscribes the device to, or unsubscribes it from, a Firebase Cloud Messaging topic for
         * one situation. The topic is built as "situations-", then the environment name, then "-"
         * and the situation id. The call returns before the topic change completes; the outcome
         * reaches TopicListener, which is given 0 for a subscribe and 1 for an unsubscribe.
         */
        @JvmStatic
        fun setSituationNotifications(situationId: String, enabled: Boolean, traceId: TraceId) {
            val builder = StringBuilder("situations-")
            val environment = Environment.PROD
            val environmentName = when (environment) {
                Environment.STAGE -> "stage"
                else -> environment.name.lowercase(Locale.ROOT)
            }
            // With Environment.PROD and situation id "42", the lower-cased enum name gives the
            // topic "situations-prod-42".
            val topic = builder.append(environmentName).append('-').append(situationId).toString()
            // Each branch requests a new FirebaseMessaging instance and attaches its own listener,
            // so the add and remove paths are independent.
            if (enabled) {
                AppLog.logDebug("RealtimeManager", "Legger til varsling for $topic")
                val messaging = FirebaseMessaging.getInstance()
                messaging.subscribeToTopic(topic).addOnCompleteListener(TopicListener(topic, traceId, 0))
            } else {
                AppLog.logDebug("RealtimeManager", "Fjerner varsling for $topic")
                val messaging = FirebaseMessaging.getInstance()
                messaging.unsubscribeFromTopic(topic).addOnCompleteListener(TopicListener(topic, traceId, 1))
            }
        }

        /**
         * Records the instance in the local backup store, keyed by instance name, unless that name
         * is already present. An existing entry returns early without calling save, so a device is
         * never added twice and an existing entry is never replaced.
         */
        @JvmStatic
        fun backupNewDevice(instance: InstanceInfo, context: Context, traceId: TraceId) {
            val start = SystemClock.elapsedRealtime()
            val backups = BackupStore.load(context)
            val devices = backups.devices
            val instanceName = instance.instanceName
            // The duplicate check uses the instance name, not the id, so a new instance that
            // reuses a name counts as already backed up.
            if (devices[instanceName] != null) {
                AppLog.logInfoWithTraceId(
                    "N8.o0",
                    "New device already backed up. Spent " + (SystemClock.elapsedRealtime() - start) + " ms",
                    traceId,
                    true
                )
                return
            }
            // Upper-casing with the supported locale before hashing makes ids that differ only in
            // letter case produce the same MD5 value.
            val upperCaseId = instance.instanceId.uppercase(LocaleUtils.getSupportedLocale())
            val hashedId = Hashing.md5(upperCaseId)
            val backupId = UUID.randomUUID().toString()
            // Each new entry gets a random UUID and 0L as its first field; the instance id is
            // stored only as its hash.
            devices[instanceName] = CloudDevice(0L, backupId, instance.instanceName, hashedId)
            AppLog.logInfoWithTraceId("N8.o0", "No backup found of new device. Current device added.", traceId, true)
            // The whole loaded store, including the new entry, is written back through
            // BackupStore.save.
            BackupStore.save(backups, context)
            AppLog.logInfoWithTraceId(
                "N8.o0",
                "Backup new device to cloud requested. Spent total " + (SystemClock.elapsedRealtime() - start) + " ms",
                traceId,
                true
            )
        }

        /**
         * Turns a stop or zone name into a picked location. A stop also needs its zone from the
         * local database and returns null when that zone is missing. A zone is wrapped directly.
         * Any other Place subtype throws IllegalArgumentException. lastUpdated is used only for
         * stops and currentZone only for zones.
         */
        @JvmStatic
        fun createLocation(
            dataStoreManager: DataStoreManager,
            context: Context,
            traceId: TraceId,
            location: Place,
            recentlyUsed: Long?,
            lastUpdated: Long?,
            currentZone: Boolean?
        ): PickedLocation? {
            val result: PickedLocation
            // A stop's zone is looked up by the stop's owner id and zone id through queryZones,
            // which first syncs zones for that owner.
            if (location is Stop) {
                val zoneQuery = ZoneQuery(location.ownerId)
                zoneQuery.zoneIds = listOf(location.zoneId)
                val zoneLocation = queryZones(dataStoreManager, context, traceId, zoneQuery).firstOrNull()
                    ?: return null
                result = StopLocation(location, zoneLocation.zone, recentlyUsed, lastUpdated)
            } else {
                // Stop is tested first, so only a Place that is neither a Stop nor a Zone reaches
                // this exception.
                if (location !is Zone) {
                    throw IllegalArgumentException("Not implemented")
                }
                result = ZoneLocation(location, recentlyUsed, currentZone)
            }
            return result
        }

        /**
         * Posts the chosen from, to and via locations to the distance endpoint for the action,
         * then rebuilds a DistanceInfo from the reply. Returned places are resolved against the
         * request's locations so recentlyUsed and currentZone carry over. The reply's profiles
         * name product templates, which are loaded as a catalog and refreshed with FORCE_UPDATE if
         * any is missing. Malformed profile JSON raises MessageCodeException "INVALID_SERVER_JSON"
         * with a fresh trace id.
         */
        @JvmStatic
        fun fetchDistanceInfo(
            distanceInfoRequest: DistanceInfoRequest,
            dataStoreManager: DataStoreManager,
            context: Context,
            traceId: TraceId
        ): DistanceInfo {
            // The action key becomes the last path segment, so every action has its own distance
            // URL.
            val url = "v2/distance/" + distanceInfoRequest.action.actionKey()
            val json = JSONObject()
            json.put("orderType", distanceInfoRequest.orderType.code)
            // validAllZones is sent as the string "true" or "false", not as a JSON boolean.
            json.put("validAllZones", distanceInfoRequest.isValidAllZones.toString())
            val from = distanceInfoRequest.fromLocation
            val searchType = distanceInfoRequest.sourceTab
            if (from != null) {
                if (from is StopLocation) {
                    json.put("stopIdFrom", from.stop.stopId)
                }
                if (from is AutoDetectedStopZone) {
                    val stopId = from.stopLocation?.stop?.stopId
                    if (stopId != null) {
                        json.put("stopIdFrom", stopId)
                    }
                }
                // In FIND_JOURNEY searches only stop ids are sent for the origin; in other
                // searches the zone reached through unwrap().zoneLocation() is added when there is
                // one.
                if (searchType != SearchType.FIND_JOURNEY) {
                    val zone = from.unwrap().zoneLocation()?.zone
                    if (zone != null) {
                        json.put("zoneIdFrom", zone.zoneId)
                    }
                }
            }
            val to = distanceInfoRequest.toLocation
            if (to != null) {
                if (to is StopLocation) {
                    json.put("stopIdTo", to.stop.stopId)
                }
                if (to is AutoDetectedStopZone) {
                    val stopId = to.stopLocation?.stop?.stopId
                    if (stopId != null) {
                        json.put("stopIdTo", stopId)
                    }
                }
                if (searchType != SearchType.FIND_JOURNEY) {
                    val zone = to.unwrap().zoneLocation()?.zone
                    if (zone != null) {
                        json.put("zoneIdTo", zone.zoneId)
                    }
                }
            }
            // Only the via location's zone is sent; a via location without a zone adds nothing to
            // the body.
            val via = distanceInfoRequest.viaLocation
            if (via != null) {
                val zone = via.zone
                if (zone != null) {
                    json.put("zoneIdVia", zone.zoneId)
                }
            }
            val legs = distanceInfoRequest.zones
            if (legs != null) {
                // Only the "legs" entry of LegsPayload's JSON is copied, so the body holds a legs
                // array directly and not an object wrapping it.
                json.put("legs", LegsPayload(legs).toJson().get("legs"))
            }
            val request = PostRequest(dataStoreManager, context, url, json, traceId = traceId)
            val mapper = RequestResponseMapper(distanceInfoRequest, 9)
            // A null parse result becomes IllegalStateException, while a result of any other type
            // fails the cast with ClassCastException.
            val response = RequestExecutor.execute(request, DataSync(), mapper) as DistanceResponse?
                ?: throw IllegalStateException("Content not parsed")
            val profilesJson = response.profilesJson
            val result = response.summary
            val zones = result.zones
            val fromPlace = result.from
            // Passing the request's own location as previous lets a returned place with the same
            // id keep its recentlyUsed value, and for zones its currentZone flag.
            val resolvedFrom = if (fromPlace != null) resolveLocation(traceId, dataStoreManager, context, fromPlace, from) else null
            val toPlace = result.to
            val resolvedTo = if (toPlace != null) resolveLocation(traceId, dataStoreManager, context, toPlace, to) else null
            val viaZone = result.via
            val resolvedVia: PickedLocation?
            if (viaZone != null) {
                resolvedVia = resolveLocation(traceId, dataStoreManager, context, viaZone, via)
            } else {
                resolvedVia = null
            }
            // A via place that resolves to a stop is dropped here, because the summary accepts
            // only a zone for via.
            val viaLocation = resolvedVia as? ZoneLocation
            val validAllZones = result.validAllZones
            val fromName = result.fromName
            val toName = result.toName
            val summary = DistanceSummary(zones, fromName, toName, resolvedFrom, resolvedTo, viaLocation, validAllZones)
            val lookup = ProductLookup()
            // Template ids are gathered into a set, so a template named by several profiles or
            // products is requested once.
            val templateIds: HashSet<Int>
            try {
                templateIds = HashSet()
                val profiles = JSONObject(profilesJson).getJSONArray("profiles")
                val profileCount = profiles.length()
                for (i in 0 until profileCount) {
                    val products = profiles.getJSONObject(i).getJSONArray("products")
                    val productCount = products.length()
                    for (j in 0 until productCount) {
                        templateIds.add(products.getJSONObject(j).getInt("productTemplateId"))
                    }
                }
            } catch (e: JSONException) {
                val id = TraceId("kkdroid-" + UUID.randomUUID())
                throw MessageCodeException("INVALID_SERVER_JSON", e, id)
            }
            lookup.ids = templateIds
            // NORMAL_UPDATED may return a cached catalog, so the next lines check that it covers
            // every requested template.
            var catalog = loadProducts(dataStoreManager, context, traceId, lookup, RefreshMode.NORMAL_UPDATED)
            val requestedIds = lookup.ids
            if (requestedIds != null) {
                val loadedIds = catalog.products.map { it.productTemplateId }
                // For example, if the profiles name templates 10 and 11 but the cached catalog
                // holds only 10, the products are loaded again with FORCE_UPDATE.
                if (!loadedIds.containsAll(requestedIds)) {
                    catalog = loadProducts(dataStoreManager, context, traceId, lookup, RefreshMode.FORCE_UPDATE)
                }
            }
            // The profile JSON is parsed a second time, now mapped against the final catalog so
            // each profile can refer to loaded products.
            val profileList = try {
                val profiles = JSONObject(profilesJson).getJSONArray("profiles")
                DataExtensions.mapJsonArray(profiles, JsonMappers(catalog, 19))
            } catch (e: JSONException) {
                val id = TraceId("kkdroid-" + UUID.randomUUID())
                throw MessageCodeException("INVALID_SERVER_JSON", e, id)
            }
            return DistanceInfo(response.request, response.price, response.originalPrice, summary, profileList)
        }

        @JvmStatic
        fun resolveLocation(
            traceId: TraceId,
            dataStoreManager: DataStoreManager,
            context: Context,
            place: Place,
            previous: PickedLocation?
        ): PickedLocation? {
            // Stays null for stops; for zones it is set below from the previous location or to
            // false.
            var currentZone: Boolean? = null
            val resolved: PickedLocation?
            if (place is Stop) {
                // A previous location of a different type or with a different stop id gives no
                // recentlyUsed; lastUpdated is always passed as null.
                val previousStop = previous as? StopLocation
                val previousStopId = previousStop?.stop?.stopId
                resolved = createLocation(
                    dataStoreManager,
                    context,
                    traceId,
                    place,
                    if (previousStopId == place.stopId) (previous as StopLocation).recentlyUsed else null,
                    null,
                    null
                )
            } else {
                if (place !is Zone) {
                    throw IllegalArgumentException("Not implemented")
                }
                // When previous is null, or is not a zone with the same id, recentlyUsed stays
                // null and currentZone becomes false.
                val previousZoneId = previous?.zoneLocation()?.zone?.zoneId
                val recentlyUsed = if (previousZoneId == place.zoneId) previous!!.zoneLocation()?.recentlyUsed else null
                val comparedZoneId = previous?.zoneLocation()?.zone?.zoneId
                // For example, a previous zone "A" marked current keeps currentZone true when the
                // server returns "A", but a returned "B" gets false.
                if (comparedZoneId == place.zoneId) {
                    val zoneLocation = previous!!.zoneLocation()
                    if (zoneLocation != null) {
                        currentZone = zoneLocation.currentZone
                    }
                } else {
                    currentZone = false
                }
                // createLocation wraps a Zone directly, so for zones the result is never null.
                resolved = createLocation(dataStoreManager, context, traceId, place, recentlyUsed, null, currentZone)
            }
            return resolved
        }

        /**
         * Rebuilds a distance request from a stored purchase and prices it through
         * fetchDistanceInfo. The purchase's trip points become locations, and the first and last
         * serve as from and to. validAllZones and orderType are taken from whichever of four
         * product types the purchase holds, and any other type throws.
         */
        @JvmStatic
        fun fetchDistanceInfoForPurchase(
            context: Context,
            purchaseWrapper: PurchaseWrapper,
            dataStoreManager: DataStoreManager,
            traceId: TraceId
        ): DistanceInfo {
            // resolvePurchaseLocations returns null only when a stop point has no local stop row,
            // and that case fails here.
            val locations = resolvePurchaseLocations(context, purchaseWrapper, dataStoreManager, traceId)
                ?: throw IllegalStateException()
            // An empty list, or a first location that is a zone, selects ZONES.
            val searchType = if (locations.firstOrNull() is StopLocation) SearchType.FROM_TO else SearchType.ZONES
            val action = purchaseWrapper.ticketInfo
            // The exception message lists the duration, section id and product ids of the purchase
            // to identify it.
            if (action == null) {
                val builder = StringBuilder("action mangler i hurtigkj\u00f8p for ticketId ")
                    .append(purchaseWrapper.duration).append(", PTID ").append(purchaseWrapper.sectionInfo.id)
                    .append(", product ")
                val productIds = purchaseWrapper.options.map { it.productId }
                val message = builder.append(productIds).toString()
                throw IllegalStateException(message)
            }
            // With a single trip point, from and to are the same location.
            val from = locations.firstOrNull()
            val to = locations.lastOrNull()
            val purchase = purchaseWrapper.product
            val validAllZones: Boolean
            // For a Purchase the value comes from its status, then from its source, and defaults
            // to false when both are null.
            if (purchase is Ticket) {
                validAllZones = (purchaseWrapper.product as Ticket).validAllZones
            } else if (purchase is PickupCode) {
                validAllZones = (purchaseWrapper.product as PickupCode).validAllZones
            } else if (purchase is Purchase) {
                val storedPurchase = purchaseWrapper.product as Purchase
                val ticket = storedPurchase.status
                if (ticket != null) {
                    validAllZones = ticket.validAllZones
                } else {
                    val pickupCode = storedPurchase.source
                    validAllZones = if (pickupCode != null) pickupCode.validAllZones else false
                }
            } else {
                if (purchase !is SecureTicket) {
                    throw IllegalStateException("Ukjent IPurchase: " + purchaseWrapper.product.javaClass.simpleName)
                }
                validAllZones = (purchaseWrapper.product as SecureTicket).ticket.validAllZones
            }
            // The same four-way type check as above, with OrderType.UNDEFINED as the fallback when
            // a Purchase has neither status nor source.
            val purchaseForOrder = purchaseWrapper.product
            val orderType: OrderType
            if (purchaseForOrder is Ticket) {
                orderType = (purchaseWrapper.product as Ticket).orderType
            } else if (purchaseForOrder is PickupCode) {
                orderType = (purchaseWrapper.product as PickupCode).orderType
            } else if (purchaseForOrder is Purchase) {
                val storedPurchase = purchaseWrapper.product as Purchase
                val ticketOrderType = storedPurchase.status?.orderType
                if (ticketOrderType != null) {
                    orderType = ticketOrderType
                } else {
                    val pickupCode = storedPurchase.source
                    orderType = if (pickupCode != null) pickupCode.orderType else OrderType.UNDEFINED
                }
            } else {
                if (purchaseForOrder !is SecureTicket) {
                    throw IllegalStateException("Ukjent IPurchase: " + purchaseWrapper.product.javaClass.simpleName)
                }
                orderType = (purchaseWrapper.product as SecureTicket).ticket.orderType
            }
            // Via is passed as null, so a distance rebuilt from a purchase never sends zoneIdVia.
            return fetchDistanceInfo(
                DistanceInfoRequest(searchType, action, from, to, null, validAllZones, orderType, null),
                dataStoreManager,
                context,
                traceId
            )
        }

        @JvmStatic
        fun evictActionsCache() {
            ActionsCache.cache.evictAll()
            AppLog.logInfo("N8.c", "ACTIONS_CACHE mem cache evicted", true)
        }

        @JvmStatic
        fun evictProductsCache() {
            ProductsCache.cache.evictAll()
            AppLog.logDebug("ProductServiceManager", "PRODUCTS_CACHE mem cache evicted")
        }

        @JvmStatic
        fun loadActions(
            dataStoreManager: DataStoreManager,
            context: Context,
            traceId: TraceId,
            query: ActionQuery,
            cacheMode: RefreshMode
        ): ActionCatalog {
            // The start time is used only for the two timing log lines below.
            val start = SystemClock.elapsedRealtime()
            // Modes that ignore the cache skip the lookup, so cached stays null and a reload
            // follows.
            val cached: ActionCatalog? = if (!cacheMode.ignoresCache()) {
                ActionsCache.cache.get(query) as ActionCatalog?
            } else {
                null
            }
            // Reload happens when nothing is cached, when a stale-rejecting mode finds any expired
            // metadata, or when the mode ignores the cache. Otherwise it depends on language: for
            // example, metadata only in "nb" on a device set to "en" reloads. Empty metadata also
            // reloads, because none() is then true.
            val reload: Boolean = if (cached == null) {
                true
            } else if (!cacheMode.acceptsStale() && cached.metadata.any { it.isExpired() }) {
                true
            } else if (cacheMode.ignoresCache()) {
                true
            } else {
                // Refresh modes with ordinal 3 and 4 keep cached data whatever its language
                val ordinal = cacheMode.ordinal
                if (ordinal != 3 && ordinal != 4) {
                    cached.metadata.none { it.language == Locale.getDefault().language }
                } else {
                    false
                }
            }
            // A cache hit returns without any sync call, so cached actions are never refreshed on
            // this path.
            if (cached != null && !reload) {
                AppLog.logDebug(
                    "N8.c",
                    "All " + cached.actions.size + " actions read from cache in " +
                        (SystemClock.elapsedRealtime() - start) + " ms"
                )
                return cached
            }
            // The shared DATA_SYNC is used, the same one loadProducts, queryStops and queryZones
            // use.
            val dataSync = DATA_SYNC
            val ownerId = query.ownerId
            if (ownerId != null) {
                dataSync.load(dataStoreManager, context, traceId, PriceInfo(DataType.ACTIONS, cacheMode, ownerId))
            }
            // The database is queried once to learn which templates the query covers, and each of
            // those templates is then synced on its own.
            val templateIds = DbExtensions.queryActions(query).map { it.productTemplateId }.toSet()
            val syncResults = templateIds.map {
                dataSync.load(dataStoreManager, context, traceId, PriceInfo(DataType.ACTIONS, cacheMode, it))
            }
            // The cast fails with ClassCastException if load returns anything other than a
            // SyncResult for ACTIONS.
            val metadata = syncResults.map { (it as SyncResult).cached }
            // The second query runs after the syncs, so the catalog includes rows they added.
            val actions = DbExtensions.queryActions(query)
            val catalog = ActionCatalog(query, actions, metadata)
            // The new catalog replaces any entry for the same query, including one rejected above
            // for expiry or language.
            ActionsCache.cache.put(query, catalog)
            AppLog.logInfo(
                "N8.c",
                "All " + actions.size + " actions read from db in " + (SystemClock.elapsedRealtime() - start) + " ms",
                true
            )
            return catalog
        }

        @JvmStatic
        fun loadActionsAndProducts(
            dataStoreManager: DataStoreManager,
            context: Context,
            traceId: TraceId,
            query: ActionSearch,
            cacheMode: RefreshMode
        ): ActionProducts {
            // Customer profiles are loaded only when the query restricts to valid or active
            // tickets and an instance name is stored; otherwise the SQL is built without them.
            val customerProfile = if (query.validOnly || query.onlyActive) {
                val string = context.getSharedPreferences(context.packageName + "_preferences", 0)
                    .getString("INP.IN", "")
                if (PreferenceCipher.decrypt(string ?: "").length > 0) {
                    CustomerProfiles.load(dataStoreManager, context, traceId, cacheMode)
                } else {
                    null
                }
            } else {
                null
            }
            // The query text comes from buildTicketQuery and runs as raw SQL on the read database.
            val sqlQuery = RawQuery(buildTicketQuery(query, customerProfile))
            val actionIds = LinkedHashSet<Int>()
            val productTemplateIds = LinkedHashSet<Int>()
            // LinkedHashSet keeps each action id and template id once, in the order the rows
            // return them.
            DbExtensions.forEachRow(AppDatabase.readDatabase.query(sqlQuery), RowCollector(1, actionIds, productTemplateIds))
            AppLog.logInfo(
                "ib.s",
                actionIds.size.toString() + " action IDs and " + productTemplateIds.size + " pt IDs read from DB",
                true
            )
            val lookup = ProductLookup()
            lookup.ids = productTemplateIds
            // Products and actions are loaded with the caller's cache mode, so a forced refresh
            // here refreshes both catalogs.
            val products = loadProducts(dataStoreManager, context, traceId, lookup, cacheMode)
            val actions = loadActions(dataStoreManager, context, traceId, ActionQuery(actionIds = actionIds), cacheMode)
            return ActionProducts(actions, products, false)
        }

        @JvmStatic
        fun fetchStatus(context: Context, dataStoreManager: DataStoreManager, traceId: TraceId): Status {
            // The finally block below runs whether or not the request or any later step throws.
            try {
                val request = GetRequest(dataStoreManager, context, "status", traceId = traceId)
                val mapper = StatusMappers(0, context)
                // A fresh DataSync is passed for this one request; DATA_SYNC is not involved.
                val status = RequestExecutor.execute(request, DataSync(), mapper) as Status?
                    ?: throw IllegalStateException("Content not parsed")
                // runBlocking holds the calling thread until StoreStatusTask completes, so the
                // status is stored before the blocked-password check.
                runBlocking(block = StoreStatusTask(dataStoreManager, context, status, traceId, null))
                val error = status.error
                // Only a PASSWORD_BLOCKED error sets the blocked flag; nothing here clears it when
                // a later status carries no such error.
                if (error?.code == "PASSWORD_BLOCKED") {
                    val details = error?.details
                    val sharedPreferences = context.getSharedPreferences(context.packageName + "_preferences", 0)
                    SharedPreferencesExtensions.putBoolean(sharedPreferences, "passwordPref.blocked", true)
                    if (details != null) {
                        SharedPreferencesExtensions.putNullableString(sharedPreferences, "passwordPref.blockedTitle", details.title())
                        SharedPreferencesExtensions.putNullableString(sharedPreferences, "passwordPref.blockedMessage", details.message())
                    }
                }
                return status
            } finally {
                // RefreshStatusTask also runs after a failed request, blocking the caller until it
                // completes.
                runBlocking(block = RefreshStatusTask(dataStoreManager, null))
            }
        }

        /**
         * Attaches a token to biometric options according to the "BA.ia" flag, which this method
         * only reads. Without the flag, options that request a token get a new random one, saved
         * under "ffp". With the flag, options that use a token get the stored value, or an empty
         * string if none is stored. In every other case the options are returned unchanged.
         */
        @JvmStatic
        fun ensureBioAuthToken(context: Context, bioAuth: BioAuth): BioAuth {
            var result = bioAuth
            val initialized = context.getSharedPreferences(context.packageName + "_preferences", 0)
                .getBoolean("BA.ia", false)
            if (!initialized && bioAuth.requestsToken()) {
                AppLog.logInfo("N8.o0", "Created new bio auth token", true)
                val token = UUID.randomUUID().toString()
                PreferenceExtensions.saveString(context, "ffp", token)
                result = BioAuthWithToken(bioAuth, token)
            } else if (initialized && bioAuth.usesToken()) {
                val token = PreferenceExtensions.readString(context, "ffp")
                val storedToken = token ?: ""
                result = BioAuthWithToken(bioAuth, storedToken)
            }
            return result
        }

        @JvmStatic
        fun fetchClosestStops(
            dataStoreManager: DataStoreManager,
            context: Context,
            traceId: TraceId,
            request: ClosestStopsRequest
        ): ClosestStopsResponse {
            val coordinates = request.coordinates
            // E6 values are divided by a million: latitudeE6 59,913,900 becomes "59.9139".
            val longitude = (coordinates.longitudeE6 / 1E06).toString()
            val latitude = (coordinates.latitudeE6 / 1E06).toString()
            val params = arrayListOf(Pair("longitude", longitude), Pair("latitude", latitude))
            // Each transport submode is sent as its own repeated "transportSubmode" parameter.
            for (transportSubmode in request.transportSubmodes) {
                params.add(Pair("transportSubmode", transportSubmode))
            }
            // The path holds only the first owner id, so an empty ownerIds list throws
            // NoSuchElementException here.
            val getRequest = GetRequest(
                dataStoreManager,
                context,
                "stop/" + request.ownerIds.first() + "/closest",
                params,
                traceId = traceId
            )
            val mapper = RequestResponseMapper(request, 10)
            val response = RequestExecutor.execute(getRequest, DataSync(), mapper) as ClosestStopsResponse?
                ?: throw IllegalStateException("Content not parsed")
            val closestStops = response.closestStops
            // This check runs after the network call, so on the main thread the request has
            // already been made when it throws.
            if (Looper.getMainLooper().isCurrentThread) {
                throw IllegalStateException("Cannot access database on the main thread since it may potentially lock the UI for a long periods of time.")
            }
            val appDatabase = AppDatabase.instance
                ?: throw IllegalStateException("Cannot access database until migrations have been done.")
            val geoDao = appDatabase.getClosestStopsDao()
            val roomDatabase = geoDao.database as RoomDatabase
            // Stops are saved inside one transaction that commits only if saveClosestStops returns
            // normally; endTransaction in finally rolls back otherwise.
            roomDatabase.beginTransaction()
            try {
                StopExtensions.saveClosestStops(geoDao, closestStops)
                roomDatabase.setTransactionSuccessful()
            } finally {
                roomDatabase.endTransaction()
            }
            return response
        }

        @JvmStatic
        fun getInstanceId(context: Context, dataStoreManager: DataStoreManager, traceId: TraceId): String {
            val instanceId: String
            // The class lock, also held by refreshStatusIfNeeded, keeps two callers from both
            // registering when no id is stored yet.
            synchronized(AppDataManager::class.java) {
                val stored = PreferenceExtensions.readString(context, "instanceId")
                // The first call registers over the network, saves the instance and backs it up
                // before returning the new id; later calls only read the stored id.
                if (stored == null) {
                    val instance = registerInstance(context, dataStoreManager, traceId)
                    saveInstance(context, instance)
                    backupNewDevice(instance, context, traceId)
                    return instance.instanceId
                }
                instanceId = stored
            }
            return instanceId
        }

        @JvmStatic
        fun loadProducts(
            dataStoreManager: DataStoreManager,
            context: Context,
            traceId: TraceId,
            lookup: ProductLookup,
            cacheMode: RefreshMode
        ): ProductCatalog {
            val start = SystemClock.elapsedRealtime()
            val dataSync = DATA_SYNC
            // This sync runs on every call, before the cache check, so even cache hits trigger a
            // PRODUCTS load.
            dataSync.load(dataStoreManager, context, traceId, PriceInfo(DataType.PRODUCTS, cacheMode, 0))
            var catalog: ProductCatalog? = if (!cacheMode.ignoresCache()) {
                ProductsCache.cache.get(lookup) as ProductCatalog?
            } else {
                null
            }
            val reload: Boolean
            // The cache is used only when the mode neither ignores it nor rejects stale data held
            // as expired. Profile metadata language must also match the device, except in the
            // modes named by the comment below.
            if (catalog != null && (cacheMode.acceptsStale() || !catalog.profiles.cached.isExpired()) &&
                !cacheMode.ignoresCache()
            ) {
                // Refresh modes with ordinal 3 and 4 keep cached data whatever its language
                val ordinal = cacheMode.ordinal
                if (ordinal != 3 && ordinal != 4) {
                    val metadata = catalog.profiles.cached
                    val language = Locale.getDefault().language
                    reload = metadata.language != language
                } else {
                    reload = false
                }
            } else {
                reload = true
            }
            // A catalog built from the database is always put into the cache, so the next call
            // with an equal lookup can hit.
            if (catalog != null && !reload) {
                AppLog.logDebug(
                    "ProductServiceManager",
                    "All products read from cache in " + (SystemClock.elapsedRealtime() - start) + " ms"
                )
            } else {
                val templateIds = lookup.ids
                val products: List<Product>
                // Without ids or a filter the database is not queried and the catalog holds no
                // products, though profiles are still loaded.
                if (templateIds != null && !templateIds.isEmpty() || lookup.includeFilter != null || lookup.excludeFilter != null) {
                    // The read holds DatabaseLock, the lock clearAllData takes while emptying
                    // tables.
                    products = synchronized(DatabaseLock::class.java) {
                        try {
                            val database = AppDatabase.readDatabase
                            val cursor = DataUtils.queryProducts(lookup, database)
                            cursor.use {
                                val templates = DataUtils.loadTemplates(
                                    DbExtensions.mapRows(cursor, CursorMappers(cursor, 5)),
                                    database
                                )
                                // Rows that map to null are dropped, so the product list can be
                                // shorter than the cursor.
                                DbExtensions.mapRows(cursor, RowCollector(0, database, templates)).filterNotNull()
                            }
                        } catch (e: Exception) {
                            throw MessageException("DB_ERROR", context, e, TraceId("kkdroid-" + UUID.randomUUID()))
                        }
                    }
                } else {
                    // An empty list here still produces a full catalog with profiles, which is
                    // cached under this lookup.
                    products = ArrayList()
                }
                // Profiles are loaded through DATA_SYNC with id 0; the cast throws
                // ClassCastException if load returns another type.
                val profiles = dataSync.load(
                    dataStoreManager,
                    context,
                    traceId,
                    PriceInfo(DataType.PROFILES, cacheMode, 0)
                ) as ProfileSet
                catalog = ProductCatalog(lookup, products, profiles)
                ProductsCache.cache.put(lookup, catalog)
                val elapsed = SystemClock.elapsedRealtime() - start
                val message = "All products read from db in $elapsed ms"
                AppLog.logInfoWithData(
                    "ProductServiceManager",
                    message,
                    traceId,
                    mapOf(Pair("read_products_ms", elapsed.toString())),
                    true
                )
            }
            return catalog
        }

        @JvmStatic
        fun resolvePurchaseLocations(
            context: Context,
            purchase: PurchaseWrapper,
            dataStoreManager: DataStoreManager,
            traceId: TraceId
        ): List<PickedLocation>? {
            val tripPoints = purchase.entries
            // No trip points yield an empty list rather than null.
            if (tripPoints.isEmpty()) {
                return emptyList()
            }
            var zones: List<ZoneLocation> = emptyList()
            // The first point's owner id is used for every stop and zone lookup, even if later
            // points name another owner.
            val ownerId = tripPoints.first().ownerId()
            val stopIds = ArrayList<String>()
            for (point in tripPoints) {
                val stopId = point.getStopId()
                if (stopId != null) {
                    stopIds.add(stopId)
                }
            }
            val stops: List<StopLocation>
            // Stops and zones are each fetched in one query for all points rather than one query
            // per point.
            if (stopIds.isEmpty()) {
                stops = emptyList()
            } else {
                val stopQuery = StopQuery(ownerId)
                stopQuery.stopIds = stopIds
                stops = queryStops(dataStoreManager, context, traceId, stopQuery)
            }
            val zoneIds = ArrayList<String>()
            for (point in tripPoints) {
                val zoneId = if (point.hasZone()) point.zoneId() else null
                if (zoneId != null) {
                    zoneIds.add(zoneId)
                }
            }
            // With no zone ids, zones stays empty and every zone point falls back to a placeholder
            // below.
            if (!zoneIds.isEmpty()) {
                val zoneQuery = ZoneQuery(ownerId)
                zoneQuery.zoneIds = zoneIds
                zones = queryZones(dataStoreManager, context, traceId, zoneQuery)
            }
            // Locations are added in trip-point order, so the first and last entries match the
            // first and last points.
            val locations = ArrayList<PickedLocation>(tripPoints.size)
            for (point in tripPoints) {
                val location: PickedLocation
                if (point.isStop()) {
                    val stopLocation = stops.firstOrNull { it.stop.stopId == point.getStopId() }
                    // A single missing stop aborts the whole result with null, which
                    // fetchDistanceInfoForPurchase turns into an exception.
                    if (stopLocation == null) {
                        AppLog.logInfoWithTraceId("GeoServiceManager", "Stop " + point.getStopId() + " not found in DB", traceId, true)
                        return null
                    }
                    location = stopLocation
                } else {
                    val zoneLocation = zones.firstOrNull { it.zone.zoneId == point.zoneId() }
                    // A missing zone does not abort: a placeholder zone with id 0 is built from
                    // the point's own owner id, zone id and name, or "<Ukjent>" when the name is
                    // null, with currentZone false.
                    if (zoneLocation == null) {
                        val zoneName = point.zoneName()
                        val name = zoneName ?: "<Ukjent>"
                        val upperCaseName = point.zoneName()
                        val nameUppercase = upperCaseName?.uppercase(Locale.ROOT) ?: "<Ukjent>"
                        val zone = Zone(0L, point.ownerId(), point.zoneId(), name, nameUppercase)
                        location = ZoneLocation(zone, null, false)
                    } else {
                        location = zoneLocation
                    }
                }
                locations.add(location)
            }
            return locations
        }

        @JvmStatic
        fun findSuggestion(input: String?, searchableContent: Set<String>, traceId: TraceId): String? {
            if (input == null) {
                return null
            }
            // Leading and trailing spaces and control characters are trimmed before the query is
            // lowercased.
            val query = input.trim { it <= ' ' }.lowercase(LocaleUtils.getSupportedLocale())
            // Queries shorter than five characters give no suggestion and skip the search and its
            // log line.
            if (query.length < 5) {
                return null
            }
            val start = SystemClock.elapsedRealtime()
            var bestMatch: String? = null
            var bestDistance = Int.MAX_VALUE
            for (candidate in searchableContent) {
                // Only the beginning of each candidate, as long as the query, is compared
                val prefix = if (candidate.length > query.length) candidate.substring(0, query.length) else candidate
                val candidatePrefix = prefix.lowercase(LocaleUtils.getSupportedLocale())
                // The threshold is at most 2 and shrinks to the best distance found so far, so
                // later candidates must do strictly better and are cut off sooner.
                val threshold = Math.min(bestDistance, 2)
                val distance = LevenshteinDistance(threshold).apply(candidatePrefix, query)
                // LevenshteinDistance returns -1 above its threshold; on equal distance the first
                // candidate the set yields is kept.
                if (distance != -1 && distance < bestDistance) {
                    bestDistance = distance
                    bestMatch = candidate
                }
            }
            val suggestion: String?
            if (bestMatch != null) {
                var match: String = bestMatch
                // For example, query "centrl" matches "Central Station [North]" at distance 1: the
                // bracket part is cut, then the text after the first space, giving "Central".
                if (match.contains("[")) {
                    match = match.substring(0, match.indexOf("["))
                }
                if (match.contains("(")) {
                    match = match.substring(0, match.indexOf("("))
                }
                // A query containing a space keeps the match's spaces, so multi-word queries get
                // multi-word suggestions.
                if (!query.contains(" ") && match.contains(" ")) {
                    match = match.substring(0, match.indexOf(" "))
                }
                suggestion = match.trim { it <= ' ' }
            } else {
                suggestion = null
            }
            val message = StringBuilder("Search for suggestion in ")
                .append(SystemClock.elapsedRealtime() - start).append("ms. ")
                .append(if (bestDistance == Int.MAX_VALUE) "None found" else "Distance $bestDistance").toString()
            AppLog.logInfoWithTraceId("GeoServiceManager", message, traceId, true)
            return suggestion
        }

        @JvmStatic
        fun queryStops(
            dataStoreManager: DataStoreManager,
            context: Context,
            traceId: TraceId,
            query: StopQuery
        ): ArrayList<StopLocation> {
            val dataSync = DATA_SYNC
            val refreshMode = RefreshMode.NORMAL_UPDATED
            val ownerId = query.ownerId
            // Zones are synced before stops for the query's owner, and the database query runs
            // only after both loads have returned.
            dataSync.load(dataStoreManager, context, traceId, PriceInfo(DataType.ZONES, refreshMode, ownerId))
            dataSync.load(dataStoreManager, context, traceId, PriceInfo(DataType.STOP, refreshMode, ownerId))
            return DataExtensions.queryStops(query)
        }

        @JvmStatic
        fun queryZones(
            dataStoreManager: DataStoreManager,
            context: Context,
            traceId: TraceId,
            query: ZoneQuery
        ): ArrayList<ZoneLocation> {
            // Zones for the owner are synced first, so the query below sees freshly loaded rows.
            DATA_SYNC.load(
                dataStoreManager,
                context,
                traceId,
                PriceInfo(DataType.ZONES, RefreshMode.NORMAL_UPDATED, query.ownerId)
            )
            // Main-thread and missing-database calls fail here with IllegalStateException and are
            // not wrapped as in clearAllData.
            if (Looper.getMainLooper().isCurrentThread) {
                throw IllegalStateException("Cannot access database on the main thread since it may potentially lock the UI for a long periods of time.")
            }
            val appDatabase = AppDatabase.instance
                ?: throw IllegalStateException("Cannot access database until migrations have been done.")
            val geoDao = appDatabase.getClosestStopsDao()
            val sqlQuery = query.buildQuery()
            val roomDatabase = geoDao.database as RoomDatabase
            roomDatabase.assertNotSuspendingTransaction()
            val cursor = androidx.room.util.query(roomDatabase, sqlQuery, false)
            val zones: ArrayList<ZoneLocation>
            try {
                // Each column is looked up by name; a missing column gives index -1, and the
                // per-row code then uses a default instead of reading it.
                val recentlyUsedIndex = androidx.room.util.getColumnIndex(cursor, "recentlyUsed")
                val currentZoneIndex = androidx.room.util.getColumnIndex(cursor, "currentZone")
                val idIndex = androidx.room.util.getColumnIndex(cursor, "_id")
                val ownerIdIndex = androidx.room.util.getColumnIndex(cursor, "owner_id")
                val zoneIdIndex = androidx.room.util.getColumnIndex(cursor, "zone_id")
                val nameIndex = androidx.room.util.getColumnIndex(cursor, "name")
                val nameUppercaseIndex = androidx.room.util.getColumnIndex(cursor, "name_uppercase")
                zones = ArrayList(cursor.count)
                while (cursor.moveToNext()) {
                    var nameUppercase: String? = null
                    val recentlyUsed: Long? =
                        if (recentlyUsedIndex == -1 || cursor.isNull(recentlyUsedIndex)) null else cursor.getLong(recentlyUsedIndex)
                    // An integer column maps to a boolean: 0 is false, any other value true, and
                    // SQL NULL stays null.
                    val currentZone: Boolean?
                    if (currentZoneIndex != -1) {
                        val value: Int? = if (cursor.isNull(currentZoneIndex)) null else cursor.getInt(currentZoneIndex)
                        currentZone = if (value != null) value != 0 else null
                    } else {
                        currentZone = null
                    }
                    // A missing _id column gives 0 and a missing owner_id gives 0.
                    val id = if (idIndex == -1) 0L else cursor.getLong(idIndex)
                    val ownerId = if (ownerIdIndex == -1) 0 else cursor.getInt(ownerIdIndex)
                    val zoneId = if (zoneIdIndex == -1) null else cursor.getString(zoneIdIndex)
                    val name = if (nameIndex == -1) null else cursor.getString(nameIndex)
                    if (nameUppercaseIndex != -1) {
                        nameUppercase = cursor.getString(nameUppercaseIndex)
                    }
                    // zone_id, name and name_uppercase must be present and non-null, or this line
                    // throws NullPointerException.
                    val zone = Zone(id, ownerId, zoneId!!, name!!, nameUppercase!!)
                    zones.add(ZoneLocation(zone, recentlyUsed, currentZone))
                }
            } finally {
                // The cursor is closed even when building a row throws.
                cursor.close()
            }
            return zones
        }

        @JvmStatic
        fun handleServerException(
            dataStoreManager: DataStoreManager,
            context: Context,
            traceId: TraceId,
            exception: ServerException
        ) {
            val errorCode = exception.errorCode
            // Only INSTANCE_BLOCKED and VERSION_NOT_SUPPORTED are handled; any other error code is
            // ignored.
            if (errorCode == "INSTANCE_BLOCKED") {
                val start = SystemClock.elapsedRealtime()
                val string = context.getSharedPreferences(context.packageName + "_preferences", 0)
                    .getString("INP.IN", "")
                val instanceName = PreferenceCipher.decrypt(string ?: "")
                // The new instance is registered before anything is wiped, so a failed
                // registration leaves all local data in place.
                val instance = registerInstance(context, dataStoreManager, traceId)
                // Clearing all data removes "INP.IN", which is why the old name is read before
                // this call and the new instance saved after it.
                clearAllData(context, traceId)
                TicketSync.refreshTickets(dataStoreManager, context, traceId, null)
                val backups = BackupStore.load(context)
                // The old device entry is removed by its decrypted name before the new instance is
                // added.
                backups.devices.remove(instanceName)
                BackupStore.save(backups, context)
                // Saving after the wipe means the new instance id and encrypted name are the only
                // ones stored.
                saveInstance(context, instance)
                backupNewDevice(instance, context, traceId)
                // "restoreChecked" is written after clearAllData, so the wipe cannot remove it.
                SharedPreferencesExtensions.putBoolean(
                    context.getSharedPreferences(context.packageName + "_preferences", 0),
                    "restoreChecked",
                    true
                )
                AppLog.logInfo(
                    "N8.o0",
                    "All tables and default preferences removed in " + (SystemClock.elapsedRealtime() - start) + " ms",
                    true
                )
            } else if (errorCode == "VERSION_NOT_SUPPORTED") {
                // runBlocking holds the calling thread until VersionNotSupportedTask completes.
                runBlocking(block = VersionNotSupportedTask(dataStoreManager, context, exception, traceId, null))
            }
        }

        @JvmStatic
        fun refreshStatusIfNeeded(context: Context, dataStoreManager: DataStoreManager, traceId: TraceId) {
            // The class lock, shared with getInstanceId, serializes status fetches with instance
            // registration.
            synchronized(AppDataManager::class.java) {
                if (dataStoreManager.settings.hasInstance() &&
                    !SharedPreferencesExtensions.isPasswordBlocked(context) &&
                    !dataStoreManager.settings.isOffline()
                ) {
                    fetchStatus(context, dataStoreManager, traceId)
                }
            }
        }

        @JvmStatic
        fun isTimeAdjusted(context: Context): Boolean {
            val preferences = context.getSharedPreferences(context.packageName + "_preferences", 0)
            var startupTime: Long? = null
            val string = preferences.getString("startupTime", null)
            // A value that fails to decrypt or parse as a Long is treated the same as a missing
            // one.
            if (string != null) {
                try {
                    startupTime = PreferenceCipher.decrypt(string).toLong()
                } catch (e: Exception) {
                    // An unreadable value counts as not set
                }
            }
            // A missing start time counts as adjusted.
            if (startupTime == null) {
                AppLog.logInfo("N8.o0", "Start time is not set", true)
                return true
            }
            // Stored boot time minus the current boot estimate: if the clock is moved forward 90
            // s, 999,600,000 minus 999,690,000 gives -90,000 ms.
            val difference = startupTime - (System.currentTimeMillis() - SystemClock.elapsedRealtime())
            AppLog.logInfo(
                "N8.o0",
                StringBuilder("T. adjusted: ").append(Math.abs(difference) > 60000L).append(". Diff: ")
                    .append(difference / 1000).toString(),
                true
            )
            // Anything beyond one minute either way counts as adjusted; a reboot also shifts the
            // estimate unless writeStartupTime runs again.
            return Math.abs(difference) > 60000L
        }

        @JvmStatic
        fun logPhoneNumberRegistration(context: Context, consents: DataAndConsents, traceId: TraceId) {
            // The flag records only whether a phone number object exists, even when its number is
            // null.
            val phoneNumberSaved = consents.phoneNumber != null
            SharedPreferencesExtensions.putBoolean(
                context.getSharedPreferences(context.packageName + "_preferences", 0),
                "RegistrationPref.PhoneNumberSaved",
                phoneNumberSaved
            )
            val phoneNumber = consents.phoneNumber
            val maskedNumber: String
            if (phoneNumber != null) {
                val number = phoneNumber.number
                if (number != null) {
                    val length = number.length
                    // Keeps at most the last three characters: "12345678" logs as "*678" and "12"
                    // as "*12".
                    val lastDigits = number.substring(length - (if (3 > length) length else 3))
                    maskedNumber = "*$lastDigits"
                } else {
                    maskedNumber = "not"
                }
            } else {
                maskedNumber = "not"
            }
            AppLog.logInfoWithTraceId("RegistrationServiceManager", "Phone number $maskedNumber registered", traceId, true)
        }

        @JvmStatic
        fun registerInstance(context: Context, dataStoreManager: DataStoreManager, traceId: TraceId): InstanceInfo {
            // The push token is read from preferences and logged only as "<present>" or "null".
            val token = context.getSharedPreferences(context.packageName + "_preferences", 0)
                .getString("fcmRegId", null)
            AppLog.logInfoWithTraceId(
                "N8.o0",
                "Generating instance with FCM regId " + (if (token != null) "<present>" else "null"),
                traceId,
                true
            )
            val json = JSONObject()
            // cloudMessageToken is sent only when a token is stored; otherwise the body leaves it
            // out.
            if (token != null) {
                json.put("cloudMessageToken", token)
            }
            json.put("phoneType", StringBuilder().append(Build.MANUFACTURER).append(" ").append(Build.MODEL))
            var screenWidth: Int
            // The smaller of width and height is sent, so 2400 by 1080 reports 1080 in either
            // orientation; if reading display metrics fails, 240 is sent.
            try {
                val displayMetrics = context.resources.displayMetrics
                screenWidth = displayMetrics.widthPixels
                val heightPixels = displayMetrics.heightPixels
                if (screenWidth >= heightPixels) {
                    screenWidth = heightPixels
                }
            } catch (e: Exception) {
                AppLog.logWarnThrowable("ContextExtensions", "Could not detect screen size", e, true)
                screenWidth = 240
            }
            json.put("screenWidth", screenWidth)
            // The server creates the instance; the caller has to save it, as getInstanceId and
            // handleServerException do.
            val request = PostRequest(dataStoreManager, context, "v2/instance", json, spanId = null, traceId = traceId)
            val parser = ResponseMapper.ParseInstanceInfo
            val instance = RequestExecutor.execute(request, DataSync(), parser) as InstanceInfo?
                ?: throw IllegalStateException("Content not parsed")
            // After a registration that carried the token, "fcmRegId" is removed and "fcmRegIdAP"
            // is set, so later registrations send no token until one is stored again.
            if (token != null) {
                val preferences = context.getSharedPreferences(context.packageName + "_preferences", 0)
                SharedPreferencesExtensions.remove(preferences, "fcmRegId")
                SharedPreferencesExtensions.putBoolean(preferences, "fcmRegIdAP", true)
            }
            return instance
        }
    }
}
