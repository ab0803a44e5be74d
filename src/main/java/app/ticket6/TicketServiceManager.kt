/*
 * Fetches tickets from the server, attaches catalog product data, stores them in the database, and
 * then refreshes the cloud backup record, the daily-update worker and the widgets. fetchTickets
 * calls saveTicket for each reference and then calls syncBackup once. syncBackup schedules the
 * daily update and looks up the latest-expiring ticket through loadStWithProducts before it edits
 * the device map in BackupStore. The instance methods encode text into codewords: encode feeds
 * characters through encodeChar into a buffer of values, and encodeTriplet and finishEncoding
 * write that buffer out. All four of these methods read and move the shared EncoderContext
 * position, codewords and symbol info. The class also compresses repeated stack-frame runs and
 * builds Handler messages that carry an error or an update kind.
 */
package app.ticket6

import android.app.backup.BackupManager
import android.content.Context
import android.content.pm.PackageManager
import android.content.pm.Signature
import android.os.Bundle
import android.os.Looper
import android.os.Message
import android.os.SystemClock
import android.text.Spannable
import android.util.Log

import androidx.datastore.core.CorruptionException
import androidx.work.BackoffPolicy
import androidx.work.Constraints
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager

import app.network.ApiClient as TicketApi

import app.cloud.CloudDevice

import app.cache.RefreshMode as CacheMode

import catalog.CatalogRepository

import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.Task
import com.google.firebase.components.ComponentRegistrar

import common.AppLocale
import app.ui2.AppLog as Logger

import com.google.firebase.components.Component as ComponentSpec
import com.google.firebase.components.ComponentFactory

import corruption.CorruptionRecovery

import crashlogging.BundleLogger

import datamatrix.EncoderContext
import datamatrix.SymbolEncoder


import defaults.DefaultEntry
import defaults.EntryConfig
import defaults.EntryDefaults

import device.DeviceName

import events.EventSink

import db.query.PurchaseStatus as ItemKind
import db.query.PurchaseSortOrder as SortOrder
import db.query.PurchaseDbQuery as TicketFilter

import androidx.fragment.app.Fragment as BaseFragment

import java.time.LocalDateTime
import java.util.Date
import java.util.concurrent.TimeUnit

import crypto.PreferenceCipher as KeyFormatter

import kotlin.random.Random

import kotlinx.coroutines.runBlocking

import labels.LabelSource

import lifecycle.ResetListener

import lookahead.ModeLookahead

import messaging.UpdateType

import app.ticket2.TicketProduct as StItem
import app.ticket2.SecureTicketRaw as StoredTicket
import app.ticket2.ValidatedTicket as Ticket
import app.ticket2.TicketWrapper as TicketBase

import no.calvadex.mobile.R
import no.calvadex.mobile.db.AppDatabase
import no.calvadex.mobile.exception.AppException
import no.calvadex.mobile.exception.MessageException
import no.calvadex.mobile.restful.TraceId
import no.calvadex.mobile.worker.TicketDailyUpdateWorker

import app.datastore.AppComponents as DataStoreManager

import app.products.Region as ProductCategory
import app.products.ProductQuery
import products.StQuery

import app.data.TypedHolder as CatalogSpec

import shape.CornerRadius

import snackbars.SnackbarHelper

import app.bridge.ReportHelper as CatalogSnapshot

import stacktrace.StackTraceTrimmer

import app.ticket.FetchReason
import app.repository.TicketRepository
import app.ticket.PurchaseServiceUtils

import tracing.TracedFactory

import androidx.compose.ui.unit.Density

import util.BackupStore
import util.DateFormatting
import util.Hashing
import util.StorageHelper
import util.TicketHelper
import util.TicketIds

import app.validity.TicketValidity as ValidityState

/**
 * variant is read only by toString, where the value 4 yields a fixed name instead of the default
 * object string.
 */
class TicketServiceManager(@JvmField val variant: Int) : ResetListener, Continuation<Any?, Any?>, BundleLogger,
    CorruptionRecovery, SymbolEncoder, StackTraceTrimmer, LabelSource, CornerRadius, EventSink {

    /**
     * The no-argument constructor passes 16 as variant, so toString falls back to the default.
     */
    constructor() : this(16) {
        DefaultEntry()
        val config = EntryConfig()
        config.first = EntryDefaults.FIRST
        config.second = EntryDefaults.SECOND
        config.count = 0
    }

    companion object {

        /**
         * Starts as null and is never assigned inside this class, so any reader must handle null.
         */
        @JvmField
        var shared: TicketServiceManager? = null

        /**
         * Reads local stored tickets rather than calling the ticket API. It builds a spec for the
         * single id and returns the first match, or null when nothing stored matches.
         */
        @JvmStatic
        fun fetchTicketById(dataStoreManager: DataStoreManager, context: Context, traceId: TraceId,
                            ticketId: Int): Ticket? {
            val cacheMode = CacheMode.NORMAL_UPDATED
            val spec = CatalogSpec(24)
            spec.ticketIds = TicketIds.of(ticketId)
            return loadStWithProducts(dataStoreManager, context, traceId, spec, cacheMode).firstOrNull()
        }

        /**
         * References are handled in order. A MessageException with either of the two listed codes
         * skips only that reference. Any other exception escapes the loop, so tickets saved before
         * it stay stored, but syncBackup does not run and nothing is returned. An empty list
         * triggers no fetches, but syncBackup still runs.
         */
        @JvmStatic
        fun fetchTickets(dataStoreManager: DataStoreManager, context: Context, traceId: TraceId,
                         fetchReason: FetchReason, ticketRefs: List<String>,
                         onUpdate: ((Ticket) -> Unit)?): ArrayList<Ticket> {
            Logger.logWithData("TicketServiceManager", "Fetching ${ticketRefs.size} ticket(s) " +
                    "because of $fetchReason", traceId, mapOf("fetchReason" to fetchReason.name,
                "ticketRefs" to ticketRefs.toString()), true)
            val tickets = ArrayList<Ticket>()
            for (ticketRef in ticketRefs) {
                val storedTicket = try {
                    TicketApi.fetchTicket(context, ticketRef, dataStoreManager, traceId)
                } catch (e: MessageException) {
                    if (e.errorCode == "TICKET_NOT_AVAIL_PL4" || e.errorCode == "TICKET_FETCHED") {
                        Logger.error(
                            "TicketServiceManager",
                            "Cannot update ticket",
                            e,
                            traceId,
                            true
                        )
                        continue
                    } else {
                        throw e
                    }
                }
                val ticket = saveTicket(dataStoreManager, context, traceId, storedTicket)
                // Confirmation happens only for these two reasons. runBlocking holds the calling
                // thread until the confirm call finishes. A failure is logged and swallowed, so
                // the ticket is still reported through onUpdate and returned.
                if (listOf(FetchReason.CONFIRM_RECEIVED_TICKET, FetchReason.CONFIRM_PICKUP_CODE)
                        .contains(fetchReason)) {
                    try {
                        val path = "v2/ticket/$ticketRef"
                        runBlocking { TicketApi.confirm(dataStoreManager, context, path, null, traceId) }
                    } catch (e: Exception) {
                        Logger.error("TicketServiceManager", "Confirm failed", e, traceId, true)
                    }
                }
                onUpdate?.invoke(ticket)
                tickets.add(ticket)
            }
            // Runs once after the whole batch rather than after each ticket, so the backup sees
            // every newly saved ticket.
            syncBackup(context, dataStoreManager, traceId)
            return tickets
        }

        /**
         * If no stored tickets match the spec, this returns at once and never queries the catalog.
         * Otherwise it takes one catalog snapshot for spec.productQuery(), and every ticket shares
         * it through withProducts. The logged duration covers both the read and the mapping.
         */
        @JvmStatic
        fun loadStWithProducts(dataStoreManager: DataStoreManager, context: Context, traceId: TraceId,
                               spec: CatalogSpec, cacheMode: CacheMode): List<Ticket> {
            val t = SystemClock.elapsedRealtime()
            val st = TicketHelper.readTickets(spec)
            if (st.isEmpty()) {
                return emptyList()
            } else {
                val allProducts = CatalogRepository.fetchSnapshot(dataStoreManager, context, traceId,
                    spec.productQuery(), cacheMode)
                val result = st.map { it.withProducts(allProducts) }
                Logger.debug("TicketServiceManager",
                    "${result.size} st with products read from database in ${(SystemClock.elapsedRealtime() - t)} ms",
                    traceId, true)
                return result
            }
        }

        /** The same, for the stored tickets that [filter] selects. */
        @JvmStatic
        fun loadStWithProducts(dataStoreManager: DataStoreManager, context: Context, traceId: TraceId,
                               filter: TicketFilter, cacheMode: CacheMode): List<Ticket> =
            loadStWithProducts(dataStoreManager, context, traceId, CatalogSpec(filter), cacheMode)

        /**
         * Builds a spec from three lists: sellable products, the terms of those products that are
         * valid now, and sellable st items. An empty product list is only logged with a warning.
         * The method goes on and returns empty lists rather than failing.
         */
        @JvmStatic
        fun loadSellableProducts(dataStoreManager: DataStoreManager, context: Context, traceId: TraceId,
                                 cacheMode: CacheMode): CatalogSpec {
            val productQuery = ProductQuery()
            productQuery.floatingElectronicTickets = true
            productQuery.sellableFacevalueProductsOnly = true
            val sellableProducts = CatalogRepository.fetchProducts(dataStoreManager, context, traceId,
                productQuery, cacheMode)
                .products.filter { it.isSellable() }
            if (sellableProducts.isEmpty()) {
                Logger.warn("TicketServiceManager", "Ingen salgbare produkter!", traceId, true)
            }
            val now = LocalDateTime.now()
            // A null bound counts as open. For example, a term with validFrom null and validTo one
            // day ago is dropped, while one with both bounds null is kept.
            val stWFilteredPt = sellableProducts.map { product ->
                val filtered =
                    product.terms.values.filter { pt ->
                        val validFrom = pt.validFrom
                        // Both bounds are inclusive, so a term whose validTo equals now is still
                        // kept.
                        val validTo = pt.validTo
                        (validFrom == null || validFrom <= now) &&
                                (validTo == null || validTo >= now)
                    }
                // After flatten, the terms of all products sit in one list and no longer show
                // which product they came from.
                filtered
            }.flatten()
            val sellableSt = CatalogRepository.fetchSt(dataStoreManager, context, traceId,
                StQuery(sellable = true), cacheMode).items.filter { it.isSellable() }

            return CatalogSpec(sellableProducts, stWFilteredPt, sellableSt)
        }

        /**
         * ensureLoaded is called before each details() read. The product is fetched by productId
         * and the st item by stId, both with NORMAL_UPDATED. The ticket built from them is written
         * inside a Room transaction and returned.
         */
        @JvmStatic
        fun saveTicket(dataStoreManager: DataStoreManager, context: Context, traceId: TraceId,
                       storedTicket: StoredTicket): Ticket {
            val productsSpec = ProductQuery()
            storedTicket.ensureLoaded()
            val details = storedTicket.details()
            val ids = ArrayList<Int>()
            productsSpec.ids = ids
            ids.add(details.productId)
            val cacheMode = CacheMode.NORMAL_UPDATED
            val products = CatalogRepository.fetchProducts(dataStoreManager, context, traceId, productsSpec,
                cacheMode)
            storedTicket.ensureLoaded()
            val stSpec = StQuery(ids = listOf(storedTicket.details().stId))
            val st = CatalogRepository.fetchSt(dataStoreManager, context, traceId,
                stSpec, cacheMode)
            val ticket = storedTicket.withProducts(CatalogSnapshot(st, products, false))
            val t = SystemClock.elapsedRealtime()
            // Runs only when the ticket status code is 0. The threshold is the current epoch
            // seconds minus 43200, bound as a string; for example, 1,000,000 s now gives 956,800.
            // A row is cleared only when its valid_end, qr_code_end and animation_end are all
            // below that threshold.
            if (ticket.status.code == 0) {
                // Clears QR codes and animations of tickets whose validity ended more than 12 hours ago
                val threshold = (System.currentTimeMillis() / 1000 - 43200).toString()
                AppDatabase.writeDatabase.execSQL(
                    "UPDATE tickets_data SET qr_code = '', animation = '' WHERE _id IN (SELECT tickets_data._id FROM tickets, tickets_data WHERE tickets._id = tickets_data._id AND tickets.valid_end < ? AND tickets.qr_code_end < ? AND tickets.animation_end < ?)",
                    arrayOf(threshold, threshold, threshold)
                )
            }
            // This throws before any transaction is opened, so the main thread never takes the
            // database lock for the insert.
            if (Looper.getMainLooper().isCurrentThread) {
                throw IllegalStateException("Cannot access database on the main thread since it may potentially lock the UI for a long periods of time.")
            }
            // AppDatabase.instance stays null until migrations are done, and using it earlier
            // throws here instead of failing inside Room.
            val database = AppDatabase.instance
                ?: throw IllegalStateException("Cannot access database until migrations have been done.")
            val ticketDao = database.getTicketDao()
            val roomDatabase = ticketDao.database
            // The finally block always ends the transaction. If insertTicket throws,
            // setTransactionSuccessful is skipped and the insert is rolled back.
            roomDatabase.beginTransaction()
            try {
                StorageHelper.insertTicket(ticketDao, ticket)
                roomDatabase.setTransactionSuccessful()
            } finally {
                roomDatabase.endTransaction()
            }
            // t was taken before the cleanup statement, so the logged time includes that SQL as
            // well as the insert.
            Logger.info("ib.d", "Ticket written to database in " +
                    "${(SystemClock.elapsedRealtime() - t)} ms", true)
            return ticket
        }

        /**
         * Returns false without any message when the fragment has no context. An expiry or
         * not-yet-valid condition shows a snackbar and returns false. Both checks are strict, so a
         * time exactly at validFrom or validTo still counts as valid.
         */
        @JvmStatic
        fun checkValidityWindow(ticket: StItem, fragment: BaseFragment): Boolean {
            val context = fragment.context ?: return false
            val current = app.model.parcel.now()
            val validStart = ticket.validFrom
            if (validStart != null && current.isBefore(validStart)) {
                // The third argument is the negation of isToday, so the formatter is told whether
                // the date falls on another day.
                val string = fragment.getString(R.string.ticket_not_yet_valid, DateFormatting
                    .format(validStart, context, !DateFormatting.isToday(validStart), 2))
                SnackbarHelper.make(string, fragment, 0)?.show()
                return false
            }
            val validEnd = ticket.validTo
            if (validEnd != null && current.isAfter(validEnd)) {
                val string = fragment.getString(R.string.ticket_expired, DateFormatting
                    .format(validEnd, context, !DateFormatting.isToday(validEnd), 2))
                SnackbarHelper.make(string, fragment, 0)?.show()
                return false
            }
            return true
        }

        /**
         * Returns the first entry whose code is 102, or null when no entry has that code.
         */
        @JvmStatic
        fun findTicketWithCode102(): ProductCategory? {
            return ProductCategory.entries
                .firstOrNull { it.code == 102 }
        }

        /**
         * The order matters. The repository is initialised first, then the daily update is
         * scheduled, which also refreshes tickets, before the latest expiration is read. The
         * backup is written only when that expiration differs from the stored entry for this user.
         * Widgets are updated in every branch.
         */
        @JvmStatic
        fun syncBackup(context: Context, dataStoreManager: DataStoreManager, traceId: TraceId) {
            CatalogRepository.ensureInitialized(context)
            scheduleDailyUpdate(context, dataStoreManager, traceId)

            var t = SystemClock.elapsedRealtime()

            // Limit 1 with LATEST_EXPIRATION_FIRST returns the single before-valid or valid ticket
            // that expires last.
            val fetchSpec = TicketFilter()
            fetchSpec.productFilters = arrayOf(ValidityState.BEFORE_VALID, ValidityState.VALID)
            fetchSpec.state = ItemKind.TICKETS
            fetchSpec.limit = 1
            fetchSpec.sortOrder = SortOrder.LATEST_EXPIRATION_FIRST
            // expirationSeconds is scaled to milliseconds; for example, 3600 becomes 3,600,000.
            // When no ticket matches, or the match is not a TicketBase, the result is 0L, which
            // later means there are no valid tickets.
            val newExpirationDate = loadStWithProducts(dataStoreManager, context, traceId, fetchSpec,
                CacheMode.WITH_FALLBACK).find { it is TicketBase }
                .let { ticket -> if (ticket is TicketBase) ticket else null }?.details?.let { details ->
                    val expirationTime = details.expirationSeconds * 1000
                    Logger.debug("TicketServiceManager", "Latest expiration date found: ${Date(expirationTime)}",
                        traceId, true)
                    expirationTime
                } ?: 0L

            // The stored value is passed through KeyFormatter.decrypt, and the result becomes the
            // key into the backup device map.
            val string = context.getSharedPreferences(context.packageName + "_preferences", 0)
                .getString("INP.IN", "")
            val userName = KeyFormatter.decrypt(string ?: "")
            val backupData = BackupStore.load(context)
            val devices = backupData.devices
            val currentDevice = devices[userName]

            // Two cases leave the backup untouched: an unchanged expiration for a known device, or
            // no entry and no valid ticket. Only the final branch saves the backup.
            if (currentDevice != null && currentDevice.latestTicketExpirationMs == newExpirationDate) {
                Logger.debug("TicketServiceManager",
                    "Backup found the same latest expiration date. Spent ${SystemClock.elapsedRealtime() - t} ms",
                    traceId, true)
            } else if (currentDevice == null && newExpirationDate == 0L) {
                Logger.debug("TicketServiceManager",
                    "Backup found no valid tickets. Spent ${SystemClock.elapsedRealtime() - t} ms", traceId, true)
            } else {
                // A new entry is added only when an instanceId is stored. If none is stored, let
                // yields null and nothing is added or logged, yet the backup is still saved and
                // flagged as changed.
                val logMessage = if (currentDevice == null) {
                    StorageHelper.readValue(context, "instanceId")?.let { instanceId ->
                        val instanceIdMD5 = Hashing.md5(instanceId.uppercase(AppLocale.LOCALE))
                        val deviceName = DeviceName.current().toString()
                        devices[userName] = CloudDevice(
                            newExpirationDate,
                            deviceName,
                            userName,
                            instanceIdMD5
                        )
                        "Backup found valid ticket, but no backup device. Current device added."
                    }
                } else {
                    // An existing entry with no valid ticket left is removed rather than kept with
                    // an expiration of 0.
                    if (newExpirationDate == 0L) {
                        devices.remove(userName)
                        "Backup removed current device. No longer any valid tickets."
                    } else {
                        // Only the expiration changes. The device name, hash and third field are
                        // copied over, and that third field holds userName when an entry is first
                        // created.
                        devices[userName] =
                            CloudDevice(
                                newExpirationDate,
                                currentDevice.deviceName,
                                currentDevice.instanceName,
                                currentDevice.instanceIdMD5
                            )
                        "Backup updated latest expiration date."
                    }
                }

                logMessage?.let { Logger.debug("TicketServiceManager", it, traceId, true) }

                // The file is saved before dataChanged, so the Android backup pass picks up the
                // new content.
                BackupStore.save(backupData, context)
                BackupManager(context).dataChanged()

                // t is reused from here to hold the total elapsed time rather than a start time.
                t = SystemClock.elapsedRealtime() - t

                Logger.logWithData(
                    "TicketServiceManager",
                    "Backup to cloud requested. Spent total ${t} ms",
                    traceId, mapOf("cloudDeviceList" to
                            "${devices.keys}"), true
                )
            }

            TicketHelper.updateWidgets(context, traceId)
        }

        // Packs three values of the buffer into two codewords
        @JvmStatic
        fun encodeTriplet(encoderContext: EncoderContext, temp: StringBuilder) {
            // temp must hold at least three values, or indexing throws. The values are combined as
            // 1600a + 40b + c + 1.
            val high = temp[0].toInt() * 1600
            val mid = temp[1].toInt() * 40
            val low = temp[2].toInt()
            // For example, the values 3, 3 and 3 give 4800 + 120 + 3 + 1 = 4924. That splits into
            // 4924 / 256 = 19 and 4924 % 256 = 60, which become the two codewords.
            val value = high + mid + low + 1
            val c1 = (value / 256).toChar()
            val c2 = (value % 256).toChar()
            encoderContext.codewords.append(String(charArrayOf(c1, c2)))
            temp.delete(0, 3)
        }

        @JvmStatic
        fun scheduleDailyUpdate(context: Context, dataStoreManager: DataStoreManager, traceId: TraceId) {
            TicketRepository.refreshTickets(dataStoreManager, context, traceId, null)
            WorkManager.getInstance(context).cancelAllWorkByTag("TDUW")
            val validTickets = PurchaseServiceUtils.getTicketsNeedingUpdate(context, dataStoreManager, traceId)
            if (validTickets.isEmpty()) {
                Logger.debug(
                    "P8.z",
                    "No tickets valid for daily update. TicketDailyUpdateWorker not enqueued.",
                    traceId,
                    true
                )
                return
            }
            // The list is non-empty at this point, so minByOrNull returns the ticket with the
            // earliest end.
            val endOfEarliestValidTicket = validTickets.minByOrNull { it.endTimeMillis() }
            // The delay runs to that end time plus 0 to 104 random whole seconds. For example, an
            // end 2 h away with a draw of 30 gives 7,200,000 + 30,000 = 7,230,000 ms. The work
            // needs a connected network and retries with exponential backoff starting at 10 s.
            endOfEarliestValidTicket?.let { ticket ->
                val delay = ticket.endTimeMillis()
                    .minus(System.currentTimeMillis()) + Random.nextInt(105) * 1000
                val constraints = Constraints.Builder()
                    .setRequiredNetworkType(NetworkType.CONNECTED)
                    .build()
                val workRequest = OneTimeWorkRequest.Builder(TicketDailyUpdateWorker::class.java)
                    .setConstraints(constraints)
                    .setInitialDelay(delay, TimeUnit.MILLISECONDS)
                    .setBackoffCriteria(BackoffPolicy.EXPONENTIAL, 10000L, TimeUnit.MILLISECONDS)
                    .addTag("TDUW")
                    .build()
                WorkManager.getInstance(context).enqueue(workRequest)
                Logger.info(
                    "P8.z",
                    "TicketDailyUpdateWorker enqueued for ${app.ui2.DateUtils.formatOsloMinutes(System.currentTimeMillis() + delay)} ",
                    true
                )
            }
        }

        /** The error message of a ticket action (see [buildErrorMessage]). */
        @JvmStatic
        fun errorMessage(exception: AppException): Message = buildErrorMessage(exception)

        /**
         * Error messages use what = 2 and buildUpdateMessage uses 0, so a Handler can tell them
         * apart. The exception must be serializable to fit into the Bundle under key "e".
         */
        @JvmStatic
        fun buildErrorMessage(exception: AppException): Message {
            val msg = Message.obtain()
            msg.what = 2
            val data = Bundle()
            data.putSerializable("e", exception)
            msg.data = data
            return msg
        }

        /**
         * Only the enum ordinal is stored, so the receiver must decode it against the same
         * UpdateType order. Reordering the enum changes what stored values mean.
         */
        @JvmStatic
        fun buildUpdateMessage(onUpdate: UpdateType): Message {
            val msg = Message.obtain()
            msg.what = 0
            val data = Bundle()
            data.putInt(UpdateType.KEY, onUpdate.ordinal)
            msg.data = data
            return msg
        }
    }

    /**
     * The input order is kept. A component with a non-null name gets its factory replaced by a
     * TracedFactory that wraps it. An unnamed component is passed through unchanged.
     */
    fun wrapComponents(registrar: ComponentRegistrar): List<ComponentSpec<*>> {
        val wrapped = ArrayList<ComponentSpec<*>>()
        @Suppress("UNCHECKED_CAST")
        for (component in registrar.components as List<ComponentSpec<Any?>>) {
            var result = component
            val name = component.name
            if (name != null) {
                val factory = TracedFactory(0, name, component)
                result = component.withFactory(factory as ComponentFactory<Any?>)
            }
            wrapped.add(result)
        }
        return wrapped
    }

    fun hasClickableSpan(spannable: Spannable): Boolean {
        return false
    }

    override fun handleCorruption(ex: CorruptionException): Any {
        throw ex
    }

    /**
     * encode compares this value with the lookahead result to decide whether to leave the mode.
     */
    fun getEncodingMode(): Int {
        return 1
    }

    /**
     * Characters are consumed one at a time into temp. After each character, the code counts the
     * codewords as if all complete triples were written, two per triple, and refreshes the symbol
     * info to find the remaining capacity. At the end of input it may step back over trailing
     * characters so the leftover values fit. It stops early only on a triple boundary where
     * lookahead picks another mode, and finishEncoding then writes the buffer.
     */
    override fun encode(encoderContext: EncoderContext) {
        val temp = StringBuilder()
        var lastCount: Int

        while (encoderContext.hasMoreCharacters()) {
            val ch = encoderContext.getCurrentChar()
            encoderContext.pos++
            lastCount = encodeChar(ch, temp)
            // shl binds more loosely than /, so a temp of length 7 gives (7 / 3) shl 1 = 4 pending
            // codewords.
            val unwritten = temp.length / 3 shl 1
            val codewordCount = encoderContext.codewords.length + unwritten
            encoderContext.updateSymbolInfo(codewordCount)
            val available = encoderContext.symbolInfo.dataCapacity - codewordCount

            if (!encoderContext.hasMoreCharacters()) {
                val buffer = StringBuilder()
                // With two leftover values and a free space other than 2, the last character's
                // values are removed and pos steps back one, leaving that character for later. The
                // character at pos is encoded into a scratch buffer only to refresh lastCount.
                // Clearing symbolInfo forces the capacity to be found again.
                if (temp.length % 3 == 2 && available != 2) {
                    val length = temp.length
                    temp.delete(length - lastCount, length)
                    encoderContext.pos--
                    lastCount = encodeChar(encoderContext.getCurrentChar(), buffer)
                    encoderContext.symbolInfo = null
                }

                // This keeps backing off while one value is left over. It stops when the last
                // character took at most three values and exactly one codeword is free.
                while (temp.length % 3 == 1 && (lastCount > 3 || available != 1)) {
                    val length = temp.length
                    temp.delete(length - lastCount, length)
                    encoderContext.pos--
                    lastCount = encodeChar(encoderContext.getCurrentChar(), buffer)
                    encoderContext.symbolInfo = null
                }
                break
            }
            // A mode switch is allowed only when no partial triple is pending, so no buffered
            // value is lost.
            if (temp.length % 3 == 0 &&
                ModeLookahead.lookAhead(encoderContext.pos, getEncodingMode(), encoderContext.msg) != getEncodingMode()) {
                encoderContext.newEncoding = 0
                break
            }
        }
        finishEncoding(encoderContext, temp)
    }

    /**
     * Returns how many values were appended. Space, digits and capitals add 1, other ASCII adds 2
     * as a prefix value plus an offset, and codes above 127 add 1 and 30 and then recurse on code
     * − 128. For example, '7' (55) gives 11, 'C' gives 16, '!' gives 1 then 0, 'a' gives 2 then 1,
     * and char 200 gives 1, 30, 21 for a count of 3.
     */
    fun encodeChar(ch: Char, sb: StringBuilder): Int {
        return when {
            ch == ' ' -> {
                sb.append(3.toChar())
                return 1
            }
            ch in '0'..'9' -> {
                sb.append((ch.code - 44).toChar())
                return 1
            }
            ch in 'A'..'Z' -> {
                sb.append((ch.code - 51).toChar())
                return 1
            }
            ch.code < 32 -> {
                sb.append(0.toChar())
                sb.append(ch)
                return 2
            }
            // The checks rely on branch order. Digits and capitals are already handled, so this
            // range and the two after it cover only the punctuation left between the earlier
            // bounds; for example, ':' (58) gives 15 and '[' (91) gives 22.
            ch <= '/' -> {
                sb.append(1.toChar())
                sb.append((ch.code - 33).toChar())
                return 2
            }
            ch <= '@' -> {
                sb.append(1.toChar())
                sb.append((ch.code - 43).toChar())
                return 2
            }
            ch <= '_' -> {
                sb.append(1.toChar())
                sb.append((ch.code - 69).toChar())
                return 2
            }
            ch.code <= 127 -> {
                sb.append(2.toChar())
                sb.append((ch.code - 96).toChar())
                return 2
            }
            else -> {
                sb.append(1.toChar())
                sb.append(30.toChar())
                return 2 + encodeChar((ch.code - 128).toChar(), sb)
            }
        }
    }

    /**
     * The leftover count decides how the buffer is closed, and newEncoding is reset to 0 in every
     * branch that does not throw.
     */
    fun finishEncoding(encoderContext: EncoderContext, temp: StringBuilder) {
        val minSymbols = temp.length / 3 shl 1
        val remaining = temp.length % 3
        val codewordCount = encoderContext.codewords.length + minSymbols
        encoderContext.updateSymbolInfo(codewordCount)
        val available = encoderContext.symbolInfo.dataCapacity - codewordCount

        when {
            remaining == 2 -> {
                temp.append(0.toChar())
                while (temp.length >= 3) {
                    encodeTriplet(encoderContext, temp)
                }
                if (encoderContext.hasMoreCharacters()) {
                    encoderContext.writeCodeword('\u00fe')
                }
            }
            // Reached for a remainder of 0, or for a remainder of 1 when available is not 1, and
            // the latter throws. For example, remaining 1 with available 3 ends in the exception.
            available != 1 || remaining != 1 -> {
                if (remaining == 0) {
                    while (temp.length >= 3) {
                        encodeTriplet(encoderContext, temp)
                    }
                    if (available > 0 || encoderContext.hasMoreCharacters()) {
                        encoderContext.writeCodeword('\u00fe')
                    }
                } else {
                    throw IllegalStateException("Unexpected case. Please report!")
                }
            }
            else -> {
                while (temp.length >= 3) {
                    encodeTriplet(encoderContext, temp)
                }
                if (encoderContext.hasMoreCharacters()) {
                    encoderContext.writeCodeword('\u00fe')
                }
                encoderContext.pos--
            }
        }
        encoderContext.newEncoding = 0
    }

    // Collapses repeated frame sequences, keeping at most ten repetitions of each
    override fun compressStackTrace(stackTrace: Array<StackTraceElement?>): Array<StackTraceElement?> {
        val allowedRepetitions = 10
        val lastOccurrences = HashMap<StackTraceElement?, Int>()
        val compressed = arrayOfNulls<StackTraceElement?>(stackTrace.size)
        var repetitionCount = 1
        var outputIndex = 0
        var i = 0
        while (i < stackTrace.size) {
            val element: StackTraceElement? = stackTrace[i]
            val lastIndex = lastOccurrences[element]
            var endIndex = i
            var isRepetitive = false
            if (lastIndex != null) {
                val repetitionLength = i - lastIndex
                // The block is compared only if a full copy of length L fits before the end of the
                // array.
                if (i + repetitionLength <= stackTrace.size) {
                    var j = 0
                    while (j < repetitionLength && stackTrace[lastIndex + j] == stackTrace[i + j]) {
                        j++
                    }
                    if (j >= repetitionLength) {
                        isRepetitive = true
                        if (repetitionCount < allowedRepetitions) {
                            System.arraycopy(stackTrace, i, compressed, outputIndex, repetitionLength)
                            outputIndex += repetitionLength
                            repetitionCount++
                        }
                        // Skipped repeats still move i past the whole block, so their frames are
                        // dropped rather than copied one by one.
                        endIndex = i + repetitionLength - 1
                    }
                }
            }
            if (!isRepetitive) {
                compressed[outputIndex] = stackTrace[i]
                outputIndex++
                repetitionCount = 1
            }
            lastOccurrences[element] = i
            i = endIndex + 1
        }
        val result = arrayOfNulls<StackTraceElement?>(outputIndex)
        System.arraycopy(compressed, 0, result, 0, outputIndex)
        // A trimmed copy is returned only when something was dropped. Otherwise the caller gets
        // the same array instance it passed in.
        return if (outputIndex < stackTrace.size) result else
            stackTrace
    }

    override fun getProgress(size: Long, density: Density): Float {
        return 0f
    }

    override fun getLabel(): String? {
        return null
    }

    /**
     * The package is looked up with the GET_SIGNATURES flag, and an uninstalled package makes
     * getPackageInfo throw NameNotFoundException.
     */
    @Throws(PackageManager.NameNotFoundException::class)
    fun getSignatures(pm: PackageManager, packageName: String): Array<Signature>? {
        return pm.getPackageInfo(packageName,
            PackageManager.GET_SIGNATURES).signatures
    }

    override fun logCreate(arg: Bundle) {
        Log.isLoggable("FirebaseCrashlytics", 3)
    }

    override fun onReset() {}

    override fun onEvent(time: Long, string: String?) {}

    override fun then(task: Task<Any?>): Any? {
        if (!task.isSuccessful) {
            task.exception
        }
        return null
    }

    /**
     * Only variant 4 gets a fixed string. Every other value uses the default object string.
     */
    override fun toString(): String {
        return when (variant) {
            4 -> "ZeroCornerSize"
            else -> super.toString()
        }
    }
}
