/*
 * Holds helpers for ticket purchases. Purchases are read from the local database through
 * PurchaseDbQuery and resolved against loaded actions and products, with prices for quick
 * purchases. Pickup codes are fetched and stored, payment topics are turned into widget results,
 * and automatic receipts are sent. A sticky ticket notification and a wake-up alarm are kept in
 * step with the valid tickets. readPurchaseList and loadQuickPurchasesLive both run
 * fetchZonesAndStops, then AppUtils.queryTicketList, then loadActionsAndProducts, before each
 * purchase is resolved. updateStickyNotification calls getValidTickets, shows or cancels
 * notification 2, cancels the alarm, then reschedules it from nextUpdateTime, in that order. State
 * shared across calls lives outside the object: TicketDefaults,
 * AppHelpers.backupPreferenceListener and AppDatabase.instance.
 */
package app.ticket

import android.app.AlarmManager
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.widget.RemoteViews
import androidx.core.app.NotificationCompat
import androidx.lifecycle.MutableLiveData
import androidx.room.RoomDatabase
import app.account.AppDataManager
import com.amplitude.core.events.IdentifyEvent as AnalyticsParams
import com.amplitude.core.events.Identify as AnalyticsParamsBuilder
import app.bridge.EventBundleBuilder
import app.bridge.ReportHelper
import app.cache.CacheType as CacheKind
import app.cache.RefreshMode
import app.context.AppHelpers
import app.context.AppUtils
import app.context.BiometricSupport
import app.context.saveRecord
import app.context.PickupZoneUtils
import app.context.TicketZoneUtils
import app.data.TypedHolder
import app.data2.ProductKind
import app.data2.StickyNotificationViews
import app.datastore.AppComponents
import analytics.Analytics as AnalyticsLogger
import app.loader.DataLoader
import app.ui2.AppLog
import app.model.parcel.PaymentInfo
import app.model.parcel.TrimmedText as SecureTicketData
import app.model.parcel.ServiceRequest
import app.network.GetRequest
import app.network.ApiClient as ReceiptService
import app.network.ResponseMapper
import app.ticket6.TicketServiceManager
import app.notification.NotificationContent
import notification.sticky.StickyTicketNotification
import app.notify.PurchaseNotifier
import app.parser.SecureTicketParser
import app.payment.MultiKeyComparator
import prefs.PreferenceChangeListener
import app.price.Price
import app.infopage.InfoPageComposables as PriceFactory
import app.products.ActionQuery
import app.products.PriceDef
import app.products.ProductQuery
import app.products.ProductTemplateDef
import app.profile.ProfileCounts
import app.qrcode.QrCodeWriter
import app.validation2.EmailValidator as ReceiptRules
import app.repository.TicketRepository
import purchaseresponse.PurchaseResponse as PurchaseResult
import app.route.PurchaseDetailsState
import app.schedule.NextUpdate
import app.errors.errorMessage
import app.ticket.request2.PaymentTopic
import app.ticket.request2.RequestContext
import app.ticket2.PickupCode
import app.ticket2.PickupCodeWrapper
import app.ticket2.Purchase
import app.ticket2.TicketDetails
import app.ticket2.TicketWrapper
import app.ticket2.ValidatedTicket
import notifications.TicketNotification
import app.transit.paging.PriceInfo
import app.validity.TicketValidity
import app.widget.WidgetPaymentInfo
import app.widget.WidgetPurchaseResult
import app.widget.WidgetResult
import com.google.firebase.analytics.FirebaseAnalytics
import db.query.PurchaseDbQuery
import db.query.PurchaseStatus
import java.time.LocalDate
import java.util.Date
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import no.calvadex.mobile.broadcastreceiver.StickyTicketNotificationAlarmReceiver
import no.calvadex.mobile.db.AppDatabase
import no.calvadex.mobile.exception.AppException
import no.calvadex.mobile.exception.MessageException
import no.calvadex.mobile.exception.NetworkUnavailableException
import no.calvadex.mobile.restful.TraceId
import org.json.JSONException

object PurchaseServiceUtils {
    const val NONE: Int = 0
    const val ZERO: Int = 0

    /**
     * Loads the actions in category 102 and every product, fetches the pickup code by its
     * reference, and builds a PickupCode row from the answer. That row is wrapped, saved in one
     * Room transaction, and the wrapper is returned. The main-thread check guards only the
     * database write, so the loads and the network fetch run before it. IllegalStateException is
     * thrown when the fetch yields null, on the main thread, or when AppDatabase.instance is null.
     */
    @JvmStatic
    fun loadPickupCodePurchase(
        context: Context,
        pickupCodeRef: String,
        dataStoreManager: AppComponents,
        traceId: TraceId
    ): PickupCodeWrapper {
        // The result is handed to ReportHelper below, together with the product catalog, and the
        // wrapper is resolved against that pair.
        val actionFilter = AppDataManager.loadActions(
            dataStoreManager, context, traceId, ActionQuery(categoryId = 102), RefreshMode.NORMAL_UPDATED
        )

        // Every product template (no template left out): the code's template is known only from
        // the answer below; a query naming no templates reads no products.
        val productQuery = ProductQuery(excludeFilter = emptyList()).apply { enabled = true }
        val productCatalog = AppDataManager.loadProducts(
            dataStoreManager, context, traceId, productQuery, RefreshMode.NORMAL_UPDATED
        )

        // The reference is placed into the request path exactly as it was given.
        val getRequest = GetRequest(
            dataStoreManager, context,
            "v2/pickupCode/$pickupCodeRef"
        )
        val mapper = ResponseMapper.ParsePickupCode
        val loader = DataLoader()
        // A null answer from the fetch becomes an IllegalStateException with no message. Nothing
        // is built or stored in that case.
        val response =
            QrCodeWriter.fetch(getRequest, loader, mapper) ?: throw IllegalStateException()

        val context1 = ReportHelper(actionFilter, productCatalog, false)
        // Only the first argument (0) and the tenth (false) are fixed here. Every other argument
        // copies a response field in constructor order, so reordering PickupCode's parameters
        // would silently swap values that share a type.
        val pickupCode = PickupCode(
            0,
            response.pickupCodeId,
            response.status,
            response.orderType,
            response.name,
            response.productTemplateId,
            response.actionId,
            response.purchased,
            response.cancelled,
            false,
            response.zoneType,
            response.adjacentZones,
            response.numberOfZones,
            response.validAllZones,
            response.validArea,
            response.priceText,
            response.pickupCode,
            response.pickupUrl,
            response.paymentText,
            response.pickupCodeRef
        )

        // The kind is always UNDEFINED and the last argument is null. Profiles and locations come
        // straight from the response.
        val wrapper = pickupCode.toWrapper(
            context1,
            ProductKind.UNDEFINED,
            response.profiles,
            response.locations,
            null
        )

        if (Looper.getMainLooper().isCurrentThread) {
            throw IllegalStateException("Cannot access database on the main thread since it may potentially lock the UI for a long periods of time.")
        }
        val database = AppDatabase.instance
            ?: throw IllegalStateException("Cannot access database until migrations have been done.")
        val dao = database.getTicketsDao()
        // The cast assumes the DAO's database is a RoomDatabase. Any other type throws
        // ClassCastException before the transaction starts.
        val roomDatabase = dao.database as RoomDatabase
        // If saveRecord throws, endTransaction runs without setTransactionSuccessful, so the write
        // is rolled back. The exception then reaches the caller and no wrapper is returned.
        roomDatabase.beginTransaction()
        try {
            BiometricSupport.saveRecord(dao, wrapper)
            roomDatabase.setTransactionSuccessful()
        } finally {
            roomDatabase.endTransaction()
        }

        return wrapper
    }

    /** The same as [loadPickupCodePurchase], under the name the restore calls it by. */
    fun fetchPickupCode(
        context: Context,
        pickupCodeRef: String,
        dataStoreManager: AppComponents,
        traceId: TraceId
    ): PickupCodeWrapper = loadPickupCodePurchase(context, pickupCodeRef, dataStoreManager, traceId)

    /**
     * Reads ticket purchases, hidden ones included, that are BEFORE_VALID or VALID. An expired
     * cache is accepted and language is ignored. Only TicketWrapper entries are returned, which is
     * what nextUpdateTime and the sticky notification need.
     */
    fun getValidTickets(
        context: Context,
        dataStoreManager: AppComponents,
        traceId: TraceId
    ): ArrayList<TicketWrapper> {
        try {
            val query = PurchaseDbQuery().apply {
                state = PurchaseStatus.TICKETS
                includeHidden = true
                productFilters = arrayOf(TicketValidity.BEFORE_VALID, TicketValidity.VALID)
            }
            val tickets =
                readPurchaseList(
                    dataStoreManager,
                    context,
                    traceId,
                    query,
                    RefreshMode.ACCEPT_EXPIRED_IGNORE_LANGUAGE
                )
            val validTickets = arrayListOf<TicketWrapper>()
            for (ticket in tickets) {
                if (ticket is TicketWrapper) {
                    validTickets.add(ticket)
                }
            }
            return validTickets
        } catch (e: AppException) {
            // Only an AppException caused by NetworkUnavailableException gives an empty list.
            // Offline, the notification then sees no tickets. Every other AppException is
            // rethrown.
            if (e.cause is NetworkUnavailableException) {
                return arrayListOf()
            }
            throw e
        }
    }

    /**
     * Finds the earliest future wall-clock time at which the ticket notification should be
     * refreshed, with null when no ticket offers one. Each ticket gives two candidates: its next
     * state change, and the start of the last maxPerTrip minutes before validTo. A state change
     * wins only if strictly earlier and clears the ticket id. The maxPerTrip start wins on ties
     * and records that ticket's id. Example: now 1,000,000; ticket A has validTo 5,000,000 and
     * maxPerTrip 10, giving 4,400,000 with id A. Ticket B with validFrom 2,000,000 then makes it
     * 2,000,000 with id null.
     */
    fun nextUpdateTime(validTickets: ArrayList<TicketWrapper>, now: Long): NextUpdate? {
        var nextTime = Long.MAX_VALUE
        var nextTicketId: Int? = null
        for (ticket in validTickets) {
            val data = ticket.data
            // Earliest upcoming point in time at which the ticket changes state, 0 if none
            val nextChange = if (ticket.statusAt(now) == TicketValidity.INVALID) 0L else {
                // The four data fields are multiplied by 1000 and then compared like the
                // millisecond values beside them. Only values strictly after now stay, and an
                // empty set gives 0.
                longArrayOf(
                    data.baseFare * 1000L,
                    data.fee * 1000L,
                    data.discount * 1000L,
                    1000L * data.tax,
                    ticket.validFromMillis,
                    ticket.validToMillis,
                    ticket.maxMillis
                ).filter { it > now }.minOrNull() ?: 0L
            }
            // A result of 0 means no candidate. The strict less-than keeps an equal earlier time,
            // and its ticket id, in place.
            if (nextChange != 0L && nextChange < nextTime) {
                nextTime = nextChange
                nextTicketId = null
            }
            // maxPerTrip is multiplied by 60000, so it is counted in minutes before being taken
            // off validToMillis.
            val begOfMaxPerTrip =
                ticket.validToMillis - ticket.template.maxPerTrip * 60000
            if (begOfMaxPerTrip < now) continue
            if (begOfMaxPerTrip == 0L) continue
            // The less-than-or-equal test lets a later ticket with the same time take over
            // nextTicketId.
            if (begOfMaxPerTrip <= nextTime) {
                nextTicketId = data.ticketId
                nextTime = begOfMaxPerTrip
            }
        }
        // If nextTime still holds the Long.MAX_VALUE sentinel, no ticket gave a future candidate.
        return if (nextTime == Long.MAX_VALUE) {
            null
        } else {
            NextUpdate(nextTime, nextTicketId)
        }
    }

    /**
     * Only the locally readable pickup-code purchases are searched, with no fetch of the code
     * itself. The result is the first whose raw pickupCodeRef equals the argument, or null.
     * Exceptions from readPurchaseList reach the caller.
     */
    @JvmStatic
    fun findPickupCodePurchase(
        context: Context,
        pickupCodeRef: String,
        dataStoreManager: AppComponents,
        traceId: TraceId
    ): PickupCodeWrapper? {
        val refreshMode = RefreshMode.ACCEPT_EXPIRED_FALLBACK_ON_LANGUAGE
        val query = PurchaseDbQuery().apply {
            state = PurchaseStatus.PICKUP_CODES
        }
        val allUserPickupCodes = readPurchaseList(dataStoreManager, context, traceId, query, refreshMode)
        val pickupCodeList = allUserPickupCodes.filterIsInstance<PickupCodeWrapper>()
        val matchingPickupCode =
            pickupCodeList.find { pickupCodeWrapper -> pickupCodeWrapper.raw.pickupCodeRef == pickupCodeRef }
        return matchingPickupCode
    }

    /**
     * Adds count times unit price over every traveler profile. The discount price is used only
     * when enough travelers qualify. Example: the threshold is 3; adults number 2 at 5000
     * (discount 4000) and children 1 at 2500 with no discount, both on active intervals. Since 3 ≥
     * 3, adults give 8000 and children 2500, for a total of 10500 marked as discounted.
     */
    fun calculateTotalPrice(
        userProfiles: ProfileCounts,
        product: ProductTemplateDef
    ): Price {
        val profileCounts = userProfiles.profileToCount
        // sortOrder is read as the minimum qualifying count. A value of 0 turns the discount off
        // for every profile.
        val minimumZones = product.sortOrder

        val isMaxPrice = if (minimumZones != 0) {
            // Profiles for which findProduct returns null are left out. If two profiles map to the
            // same productId, toMap keeps the later count.
            val pnrToCounts = profileCounts.mapNotNull { (profile, count) ->
                profile.findProduct(product)?.let { it.productId to count }
            }.toMap()
            val zoneCount = pnrToCounts.map { (productId, count) ->
                val zoneInterval = product.zoneIntervals[productId]
                // A product with no zone interval, or an inactive one, adds 0 to the qualifying
                // count.
                if (zoneInterval == null || !zoneInterval.active) 0 else count
            }.sum()
            zoneCount >= minimumZones
        } else {
            false
        }

        return profileCounts.map { (travelProfile, count) ->
            val distanceRecord = travelProfile.products.find { it.productTemplate.id == product.id }
            distanceRecord?.price?.let {
                val priceCent = it.priceCent
                val discountPriceCent = it.discountPriceCent
                val unitPrice =
                    if (isMaxPrice && discountPriceCent != null && discountPriceCent < priceCent)
                        Price(discountPriceCent, true)
                    else Price(priceCent, false)

                val pricePerCount = unitPrice.priceCent * count
                val price = Price(pricePerCount, unitPrice.isDiscounted)
                // The comparison only chooses between a warning and an info log. The price
                // returned is the same either way.
                if (price == PriceFactory.emptyPrice()) {
                    AppLog.logWarn(
                        "P8.h",
                        "Cannot calculate price. Missing data. $count travelers. Discount: $isMaxPrice"
                    )
                } else {
                    AppLog.logInfo(
                        "P8.h",
                        "Calculated price: $pricePerCount, discount ${price.isDiscounted}, passengers $count",
                        true
                    )
                }
                price
            } ?: PriceFactory.emptyPrice()
        }.let { priceList ->
            Price(
                priceList.sumOf { it.priceCent },
                priceList.any { it.isDiscounted }
            )
        }
    }

    /**
     * Dispatches on topic.listener. An activated ticket or an active pickup code becomes a
     * WidgetPurchaseResult, a selected payment becomes WidgetPaymentInfo, and an error payment
     * throws MessageException. Any other topic throws IllegalStateException. JSONException can
     * come from parsing the payload or reading pickupCodeRef.
     */
    @Throws(JSONException::class)
    fun handlePurchaseTopic(
        dataStoreManager: AppComponents,
        context: Context,
        prevState: PurchaseDetailsState,
        topic: RequestContext
    ): WidgetResult {
        val topicName = topic.listener
        return when (topicName) {
            PaymentTopic.ActivatedTicket -> {
                val secureTicketData = SecureTicketParser.parseSecureTicket(topic.payload)
                val validatedTicket = TicketRepository.toValidated(
                    dataStoreManager, context, prevState.traceId, secureTicketData
                )
                var error: Exception? = null
                val ticketRef = secureTicketData.ticketRef

                // A failed confirmation fetch is only logged. The purchase result below is still
                // built, with no error from this step.
                try {
                    TicketServiceManager.fetchTickets(
                        dataStoreManager,
                        context,
                        prevState.traceId,
                        FetchReason.CONFIRM_RECEIVED_TICKET,
                        listOf(ticketRef),
                        null
                    )
                } catch (e: java.lang.Exception) {
                    AppLog.logErrorWithThrowable(
                        "PurchaseServiceManager",
                        "Confirm ticket failed",
                        e,
                        prevState.traceId,
                        true
                    )
                }

                // A receipt failure is stored as the result's error instead of being thrown, so
                // the caller gets the ticket and the error together.
                try {
                    backupAutoReceipt(context, validatedTicket, dataStoreManager, prevState.traceId)
                } catch (e: java.lang.Exception) {
                    error = e
                }
                val result = WidgetPurchaseResult(
                    PurchaseResult(
                        topic.traceId,
                        validatedTicket,
                        error
                    )
                )
                // Runs after the result is built and uses prevState's trace id, while the result
                // carries topic.traceId.
                PurchaseNotifier.notifyPurchaseAndUpdate(context, prevState.traceId, prevState, topic.timestamp)
                result
            }

            PaymentTopic.ActivePickupCode -> {
                // getString throws JSONException when the key is missing. loadPickupCodePurchase
                // then fetches the code and stores it in the database.
                val pickupCodeRef = topic.json.getString("pickupCodeRef")
                val pickupCodePurchase =
                    loadPickupCodePurchase(context, pickupCodeRef, dataStoreManager, prevState.traceId)

                // The revealed flag is set before the receipt attempt, whatever its outcome.
                AppHelpers.putBoolean(
                    context.getSharedPreferences(context.packageName + "_preferences", Context.MODE_PRIVATE),
                    "PickupCodePref.pickupCodeListRevealed",
                    true
                )
                var error: Exception? = null
                try {
                    backupAutoReceipt(
                        context,
                        pickupCodePurchase,
                        dataStoreManager,
                        prevState.traceId
                    )
                } catch (e: java.lang.Exception) {
                    error = e
                }
                val result = WidgetPurchaseResult(
                    PurchaseResult(
                        topic.traceId,
                        pickupCodePurchase,
                        error
                    )
                )
                PurchaseNotifier.notifyPurchaseAndUpdate(context, prevState.traceId, prevState, topic.timestamp)
                result
            }

            PaymentTopic.PaymentSelected -> {
                // Both a payment state and an active method are needed. Missing either one falls
                // through to the exception.
                val payment = prevState.payment
                if (payment != null) {
                    val paymentMethod = payment.activePayment()
                    if (paymentMethod != null) {
                        return WidgetPaymentInfo(
                            PaymentInfo(
                                ServiceRequest(paymentMethod, traceId = prevState.traceId),
                                topic.payload
                            )
                        )
                    }
                }
                throw IllegalStateException("No payment method")
            }

            PaymentTopic.ErrorPayment -> {
                throw MessageException(
                    errorMessage(
                        context,
                        topic.payload
                    ), null, prevState.traceId
                )
            }

            else -> throw IllegalStateException("Invalid topic ${topicName}")
        }
    }

    /**
     * Resolves the queried purchases and attaches prices to quick purchases (SUGGESTIONS).
     * Purchases whose resolving throws are dropped. The LiveData is returned before it has a
     * value, and its list arrives once the main looper runs the posted task. The load calls run on
     * the caller's thread.
     */
    @JvmStatic
    fun loadQuickPurchasesLive(
        dataStoreManager: AppComponents,
        context: Context,
        traceId: TraceId,
        purchaseQuery: PurchaseDbQuery,
        refreshMode: RefreshMode
    ): MutableLiveData<List<TicketDetails>> {
        val result = MutableLiveData<List<TicketDetails>>()

        val zones = fetchZonesAndStops(dataStoreManager, context, traceId, purchaseQuery, refreshMode)
        val tickets = AppUtils.queryTicketList(purchaseQuery, zones)

        val quickPurchases = tickets.filter {
            it.kind == ProductKind.SUGGESTIONS
        }
        // TicketDefaults.notSet holds the last reported count, and the property is sent only when
        // the count differs. Example: 3 is sent, a later 3 is skipped, and then 4 is sent.
        if (quickPurchases.size != TicketDefaults.notSet) {
            val value = quickPurchases.size.toString()
            // The same value goes to Firebase and, when a client exists, to EventBundleBuilder's
            // client. It also goes to the internal logger, but only while AppDatabase.instance is
            // non-null.
            FirebaseAnalytics.getInstance(context).setUserProperty("num_quick_purchases", value)
            val analyticsClient = EventBundleBuilder.client
            if (analyticsClient != null) {
                val builder = AnalyticsParamsBuilder()
                builder.set("num_quick_purchases", value)
                val event = AnalyticsParams()
                event.userProperties = builder.properties.toMutableMap()
                analyticsClient.track(event)
            }
            val properties = mapOf("num_quick_purchases" to value)
            if (AppDatabase.instance != null) {
                // The scope is new and not tied to any lifecycle, so the logging runs on its own
                // after the method returns.
                CoroutineScope(Dispatchers.IO).launch {
                    AnalyticsLogger.logEvent(context, traceId, "set_user_property", properties)
                }
            }
            TicketDefaults.notSet = quickPurchases.size
        }

        val context1 = AppDataManager.loadActionsAndProducts(
            dataStoreManager, context, traceId, purchaseQuery, refreshMode
        )

        val resolvedTickets = ArrayList<TicketDetails>()
        for (purchase in tickets) {
            val purchaseWithPrice = try {
                val price: PriceDef? = if (purchase.kind == ProductKind.SUGGESTIONS) {
                    // Quick purchase prices are cached per product for the current day
                    val cache = TicketDefaults.defaultConfig
                    val prodId = purchase.productId
                    val itemCache = cache.entries

                    // Entries hold (day of year, price). Example: an entry stored on day 45 and
                    // read on day 46 is removed and computed again.
                    val item = itemCache[prodId]
                    var cachedPrice =
                        if (item == null) {
                            null
                        } else if (item.first != LocalDate.now().dayOfYear) {
                            itemCache.remove(prodId)
                            null
                        } else {
                            item.second
                        }

                    if (cachedPrice == null) {
                        cachedPrice = calculateProductPrices(
                            purchase, context1, dataStoreManager, context, traceId
                        )
                        // A null price is not cached, so the calculation is tried again on the
                        // next call.
                        if (cachedPrice != null) {
                            itemCache[prodId] = Pair(LocalDate.now().dayOfYear, cachedPrice)
                        }
                    }
                    cachedPrice
                } else {
                    null
                }
                // Purchases that are not suggestions are resolved with a null price.
                purchase.resolve(context1, price)
            } catch (e: Exception) {
                // One failing purchase is logged and skipped, so the rest of the list is still
                // delivered.
                AppLog.logWarnWithThrowable(
                    "PurchaseServiceManager",
                    "Henting av kjøp fra DB feilet",
                    e,
                    traceId,
                    true
                )
                null
            }
            if (purchaseWithPrice != null) {
                resolvedTickets.add(purchaseWithPrice)
            }
        }

        AppLog.logDebug(
            "PurchaseServiceManager",
            "${resolvedTickets.size} purchases read from database: ${resolvedTickets.joinToString(
                ", ", transform = LabelMapper.quickPurchaseLabel
            )}"
        )

        var sortedTickets: List<TicketDetails> = resolvedTickets
        // Sorting happens only when hidden purchases are included and at least one purchase has
        // extra info with usage intervals. Otherwise the database order is kept.
        if (purchaseQuery.includeHidden &&
            resolvedTickets.any {
                it.sectionInfo.hasExtraInfo && !it.sectionInfo.usageIntervals.isEmpty()
            }
        ) {
            sortedTickets = resolvedTickets.sortedWith(MultiKeyComparator(11))
        }

        // LiveData.setValue must run on the main thread, so the value is posted there rather than
        // set from the loading thread.
        Handler(Looper.getMainLooper()).post {
            result.value = sortedTickets
        }
        return result
    }

    /**
     * Takes the same query-and-resolve path as loadQuickPurchasesLive but adds no prices,
     * analytics, filtering or sorting. Every purchase is resolved with a null price, and an
     * exception from any of them reaches the caller.
     */
    @JvmStatic
    fun readPurchaseList(
        dataStoreManager: AppComponents,
        context: Context,
        traceId: TraceId,
        query: PurchaseDbQuery,
        refreshMode: RefreshMode
    ): ArrayList<TicketDetails> {
        val zones = fetchZonesAndStops(dataStoreManager, context, traceId, query, refreshMode)
        val purchases = AppUtils.queryTicketList(query, zones)
        val detailList = AppDataManager.loadActionsAndProducts(
            dataStoreManager, context, traceId, query, refreshMode
        )
        val resolved = ArrayList<TicketDetails>(purchases.size)
        for (purchase in purchases) {
            resolved.add(purchase.resolve(detailList, null))
        }
        val debugString = "${resolved.size} purchases read as list from database"
        val data = mapOf("purchases" to resolved.joinToString(", ", transform = LabelMapper.purchaseLabel))
        AppLog.logInfoWithData("PurchaseServiceManager", debugString, traceId, data, true)
        return resolved
    }

    /**
     * Resolves the purchase and asks for its distance info, returning null if that call fails or
     * no profile gets a price. priceCent adds count times price for each profile. discountCent
     * adds each profile's discount price once, without the count. Example: profile A has 2 at 3000
     * (discount 2500) and B has 1 at 1500 with none, giving PriceDef(7500, 2500).
     */
    fun calculateProductPrices(
        purchase: Purchase,
        details: ReportHelper,
        dataStoreManager: AppComponents,
        context: Context,
        traceId: TraceId
    ): PriceDef? {
        val singleDetail = purchase.resolve(details, null)
        val distanceRequest = try {
            AppDataManager.fetchDistanceInfoForPurchase(context, singleDetail, dataStoreManager, traceId)
        } catch (e: Exception) {
            AppLog.logWarnWithThrowable(
                "PurchaseServiceManager",
                "Distansekall feilet for hurtigkjøp basert på billett ${singleDetail.duration}",
                e,
                traceId,
                true
            )
            return null
        }

        // associate keeps the last option for a repeated profileId. Profiles whose buildRecord
        // returns null are removed.
        val prodIdToQuery = singleDetail.options.associate { option ->
            option.profileId to option.buildRecord(distanceRequest.profiles)
        }.mapNotNull { (profileId, price) ->
            if (price != null) profileId to price else null
        }.toMap()

        val prodCounts =
            singleDetail.options.associate { option -> option.profileId to option.count }

        if (prodIdToQuery.isEmpty()) {
            val profsAndTargets =
                singleDetail.options.map { "profileId:${it.profileId} productId:${it.productId}" }
            AppLog.logWarnWithTraceId(
                "PurchaseServiceManager",
                "Fikk ingen priser for profilen(e) $profsAndTargets på ticketId:${singleDetail.duration}",
                traceId,
                true
            )
            return null
        }

        val prices = prodIdToQuery.map { (profileId, price) ->
            val count = prodCounts[profileId]
            // A priced profile with no count adds 0.
            if (count != null) count * price.priceCent else 0
        }
        val priceCent = prices.sum()
        var discountCent = 0
        for (price in prodIdToQuery.values) {
            discountCent += price.discountPriceCent ?: 0
        }
        return PriceDef(priceCent, discountCent)
    }

    /**
     * Returns null unless the query asks for valid-only or active purchases and a non-blank user
     * id is stored under "INP.IN". In that case the zone and stop caches are loaded first, then
     * the sellable products are returned. A network-unavailable cause is swallowed and leaves
     * null. Any other AppException is rethrown.
     */
    fun fetchZonesAndStops(
        dataStoreManager: AppComponents,
        context: Context, id: TraceId,
        query: PurchaseDbQuery, refreshMode: RefreshMode
    ): TypedHolder? {

        val profilesRequested = query.validOnly || query.onlyActive
        var zones: TypedHolder? = null

        if (profilesRequested) {
            val userId =
                context.getSharedPreferences(context.packageName + "_preferences", Context.MODE_PRIVATE)
                    .getString("INP.IN", "")
            if ((userId ?: "").trim().length > 0) {
                try {
                    AppDataManager.DATA_SYNC.let {
                        it.load(
                            dataStoreManager,
                            context,
                            id,
                            PriceInfo(CacheKind.ZONES, refreshMode, 102)
                        )
                        it.load(
                            dataStoreManager,
                            context,
                            id,
                            PriceInfo(CacheKind.STOP, refreshMode, 102)
                        )
                    }
                    zones = TicketServiceManager.loadSellableProducts(
                        dataStoreManager,
                        context,
                        id,
                        refreshMode
                    )
                } catch (e: AppException) {
                    if (e.cause !is NetworkUnavailableException) {
                        throw e
                    }
                }
            }
        }
        return zones
    }

    /**
     * Refreshes the profiles cache first, and returns an empty list if that throws AppException or
     * NetworkUnavailableException. Next it loads BEFORE_VALID and VALID tickets through
     * TypedHolder(24) and keeps those whose isUsable is true.
     */
    fun getTicketsNeedingUpdate(
        context: Context,
        dataStoreManager: AppComponents,
        traceId: TraceId
    ): List<ValidatedTicket> {
        try {
            AppDataManager.DATA_SYNC.refresh(
                dataStoreManager,
                context,
                traceId,
                PriceInfo(CacheKind.PROFILES, RefreshMode.ACCEPT_EXPIRED_IGNORE_LANGUAGE, 0)
            )
        } catch (e: AppException) {
            return emptyList()
        } catch (e: NetworkUnavailableException) {
            return emptyList()
        }

        val query = TypedHolder(24).apply {
            secondary = arrayOf(TicketValidity.BEFORE_VALID, TicketValidity.VALID)
        }
        val tickets = TicketServiceManager.loadStWithProducts(
            dataStoreManager, context,
            traceId,
            query,
            RefreshMode.ACCEPT_EXPIRED_IGNORE_LANGUAGE
        )
        val ticketsNeedingUpdate = tickets.filter { it.isUsable }
        AppLog.logInfoWithTraceId(
            "P8.z",
            "${ticketsNeedingUpdate.size} ticket(s) need update", traceId, true
        )
        return ticketsNeedingUpdate
    }

    /**
     * If any entry is a zone item, this loads the product owner's zone cache and returns the
     * zone-completeness check. Otherwise it loads the stop cache and returns the stop-completeness
     * check. Only TicketWrapper and PickupCodeWrapper are accepted. Any exception, including the
     * one thrown for another subtype, makes the result true.
     */
    @JvmStatic
    fun shouldRefreshPurchase(
        context: Context,
        purchase: TicketDetails,
        dataStoreManager: AppComponents,
        traceId: TraceId
    ): Boolean = try {
        val entries = purchase.entries
        val loader = AppDataManager.DATA_SYNC
        if (entries.any { it.isZoneItem }) {
            loader.load(
                dataStoreManager,
                context,
                traceId,
                PriceInfo(CacheKind.ZONES, RefreshMode.WITH_FALLBACK, purchase.sectionInfo.productOwner.id)
            )
            when (purchase) {
                is TicketWrapper -> {
                    TicketZoneUtils.isTicketZonesComplete(purchase.duration)
                }

                is PickupCodeWrapper -> {
                    PickupZoneUtils.isPickupZonesComplete(purchase.duration)
                }

                else -> throw IllegalStateException()
            }
        } else {
            loader.load(
                dataStoreManager,
                context,
                traceId,
                PriceInfo(CacheKind.STOP, RefreshMode.WITH_FALLBACK, purchase.sectionInfo.productOwner.id)
            )
            when (purchase) {
                is TicketWrapper -> {
                    TicketZoneUtils.isTicketStopsComplete(purchase.duration)
                }

                is PickupCodeWrapper -> {
                    PickupZoneUtils.isPickupStopsComplete(purchase.duration)
                }

                else -> throw IllegalStateException()
            }
        }
    } catch (e: Exception) {
        true
    }

    /**
     * Sends a receipt for the purchase only when the purchase is enabled, "AutoReceipt" is true,
     * and the stored "Email.Address" passes ReceiptRules.isValid. A missing address is wrapped as
     * null. The shared preference listener is created once and registered on "backup_preference"
     * before reading.
     */
    fun backupAutoReceipt(
        context: Context,
        purchase: TicketDetails,
        dataStoreManager: AppComponents,
        traceId: TraceId
    ) {
        val sharedPreferences = context.getSharedPreferences("backup_preference", Context.MODE_PRIVATE)
        if (AppHelpers.backupPreferenceListener == null) {
            // Built from the application context when the given context is a ContextWrapper, so
            // the cached listener does not hold the caller's context.
            val appContext = if (context is ContextWrapper) context.applicationContext else context
            AppHelpers.backupPreferenceListener = PreferenceChangeListener(appContext, 0)
        }
        sharedPreferences.registerOnSharedPreferenceChangeListener(AppHelpers.backupPreferenceListener)

        val didReceiveReceiptPrefs = sharedPreferences.getBoolean("AutoReceipt", false)

        val sharedPreferences2 = context.getSharedPreferences("backup_preference", Context.MODE_PRIVATE)
        if (AppHelpers.backupPreferenceListener == null) {
            val appContext = if (context is ContextWrapper) context.applicationContext else context
            AppHelpers.backupPreferenceListener = PreferenceChangeListener(appContext, 0)
        }
        sharedPreferences2.registerOnSharedPreferenceChangeListener(AppHelpers.backupPreferenceListener)

        val emailPreference = sharedPreferences2.getString("Email.Address", null)
        val emailData = SecureTicketData(emailPreference)

        if (purchase.isEnabled && didReceiveReceiptPrefs) {
            if (ReceiptRules.isValid(emailData.toString())) {
                ReceiptService.sendReceipt(
                    dataStoreManager, context, traceId, emailData, true, listOf(purchase)
                )
            }
        }

    }

    /**
     * Cancels both the alarm and the PendingIntent for request code 2 × 10000000 + 1 = 20000001,
     * the code scheduleTicketAlarm also uses. Any earlier ticket alarm under that code is dropped.
     */
    fun cancelTicketAlarm(context: Context) {

        val requestCode = 2 * 10000000 + 1L.toInt()

        val alarmIntent = Intent(context, StickyTicketNotificationAlarmReceiver::class.java)
        val createUpdatePendingIntent =
            PendingIntent.getBroadcast(
                context,
                requestCode,
                alarmIntent,
                PendingIntent.FLAG_IMMUTABLE
            )

        val alarmManager =
            context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        alarmManager.cancel(createUpdatePendingIntent)
        createUpdatePendingIntent.cancel()
        AppLog.logInfo(
            "N8.o0",
            "Alarm for request code $createUpdatePendingIntent removed",
            true
        )
    }

    /**
     * Sets one RTC_WAKEUP alarm at alarmTicket.time plus 1000 ms, broadcasting the
     * sticky-notification intent with the ticket id. Example: time 5,000,000 fires at 5,001,000.
     * The log shows Date(time) without the added second. AlarmManager.set may deliver inexactly on
     * newer Android versions.
     */
    fun scheduleTicketAlarm(context: Context, alarmTicket: NextUpdate, traceId: TraceId) {

        val alarmAction = TicketNotification.UPDATE
        val notifyUser = alarmTicket.ticketId as Int?

        val requestCode = 2 * 10000000 + 1L.toInt()

        val intent = AppUtils.createStickyNotificationIntent(context, alarmAction, notifyUser)
        val time = alarmTicket.time

        val alarmManager =
            context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        val alarmIntent =
            PendingIntent.getBroadcast(
                context,
                requestCode,
                intent,
                PendingIntent.FLAG_IMMUTABLE
            )
        alarmManager.set(AlarmManager.RTC_WAKEUP, 1000 + time, alarmIntent)

        val message =
            "Alarm created to create/update ticket notification and ticket widget at ${Date(time)}. Notify user: $notifyUser"
        AppLog.logInfoWithTraceId(
            "StickyTicketNotificationServiceManager", message, traceId, true
        )
    }

    /**
     * Posts an ongoing, low-priority notification on channel "tickets_valid" that alerts only
     * once, built from the content's custom views. Using id 2 makes each call replace the previous
     * one and lets updateStickyNotification cancel it. The casts throw ClassCastException if the
     * content holds other types. On Android 8 and later the channel must already exist for
     * anything to show.
     */
    internal fun showStickyNotification(
        context: Context,
        content: NotificationContent,
        notification: StickyTicketNotification, traceId: TraceId
    ) {

        val builder = NotificationCompat.Builder(context, "tickets_valid")
            .setSmallIcon(if (notification.hasGroup) 2131231232 else 2131231231)
            .setCategory(NotificationCompat.CATEGORY_TRANSPORT)
            .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
            .setContentIntent(content.contentIntent as PendingIntent)
            .setContent(content.contentView as RemoteViews)
            .setContentTitle(context.getString(2131952965))
            .setColor(context.getColor(2131100579))
            .setCustomBigContentView(content.bigContentView as RemoteViews)
            .setAutoCancel(false)
            .setOnlyAlertOnce(true)
            .setOngoing(true)
            .setPriority(NotificationCompat.PRIORITY_LOW)

        // The delete intent is optional. Without it, dismissing the notification triggers nothing.
        val deleteIntent = content.deleteIntent as PendingIntent?
        if (null != deleteIntent) {
            builder.setDeleteIntent(deleteIntent)
        }

        (context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
            .notify(2, builder.build())

        val message = "Notification updated/created"
        AppLog.logInfoWithTraceId(
            "StickyTicketNotificationServiceManager",
            message,
            traceId,
            true
        )
    }

    /**
     * Rebuilds the sticky notification and its alarm from the current valid tickets. The
     * notification shows only if there is at least one ticket and
     * "TicketNotificationSettings.StickyTicketNotification" is on; otherwise notification 2 is
     * cancelled. The alarm is then always cancelled and set again from nextUpdateTime. Any
     * exception is logged and swallowed. If getValidTickets throws, the earlier notification and
     * alarm stay as they were.
     */
    @JvmStatic
    fun updateStickyNotification(
        dataStoreManager: AppComponents,
        context: Context,
        id: TraceId,
        integer: Int?
    ) {
        val message = "update called with newTicketIdRequestedNotification:$integer"
        AppLog.logInfoWithTraceId(
            "StickyTicketNotificationServiceManager", message, id, true
        )

        try {
            // elapsedRealtime only times the run. The wall-clock atMillis drives the notification
            // and nextUpdateTime, to match the RTC alarm.
            val startTimeMillis = SystemClock.elapsedRealtime()
            val atMillis = System.currentTimeMillis()

            val validTickets = getValidTickets(context, dataStoreManager, id)

            AppLog.logInfoWithData(
                "StickyTicketNotificationServiceManager",
                "${validTickets.size} validAndPreValidTickets ",
                id, mapOf("tickets" to validTickets.joinToString(
                    transform = LabelMapper.ticketLabel)), true)

            // Built before the list and the setting are checked, so the construction runs even
            // when nothing is shown.
            val somethingToShow = StickyTicketNotification(context,
                validTickets, integer,
                atMillis, id
            )

            var done = false
            if (validTickets.isNotEmpty()) {
                val sharedPreferences = context.getSharedPreferences("backup_preference", Context.MODE_PRIVATE)
                if (AppHelpers.backupPreferenceListener == null) {
                    val appContext = if (context is ContextWrapper) context.applicationContext else context
                    AppHelpers.backupPreferenceListener = PreferenceChangeListener(appContext, 0)
                }
                sharedPreferences.registerOnSharedPreferenceChangeListener(AppHelpers.backupPreferenceListener)
                val ticketNotification =
                    sharedPreferences.getBoolean("TicketNotificationSettings.StickyTicketNotification", false)

                if (ticketNotification) {
                    showStickyNotification(
                        context, StickyNotificationViews.buildNotification(somethingToShow, id), somethingToShow, id
                    )
                    done = true
                }
            }
            // Removes a leftover notification when no ticket is valid or the setting is off.
            if (!done) {
                val notificationManager =
                    context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
                notificationManager.cancel(2)
            }
            // Cancelling first leaves at most one pending alarm for the request code. When
            // nextUpdateTime gives null, no alarm remains.
            cancelTicketAlarm(context)
            val value = nextUpdateTime(
                validTickets, atMillis
            )
            if (null != value) {
                scheduleTicketAlarm(
                    context, value, id
                )
            }

            val endTimeMillis = SystemClock.elapsedRealtime()
            AppLog.logInfoWithTraceId(
                "StickyTicketNotificationServiceManager",
                "Updated sticky ticket notification and alarm done in ${endTimeMillis - startTimeMillis} ms",
                id,
                true
            )
        } catch (e: Exception) {
            AppLog.logErrorWithThrowable(
                "StickyTicketNotificationServiceManager",
                "Creating/updating sticky notification failed", e, id, true
            )
        }
    }

}
