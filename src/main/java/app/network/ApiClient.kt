/*
 * Holds the app's blocking HTTP calls to its own backend and to the journey planner. Most methods
 * build a GetRequest or PostRequest and hand it to RequestExecutor, together with a response
 * handler and a mapper that turns the body into a model object. Departure queries skip that path:
 * openJourneyPlannerConnection opens a raw HttpURLConnection, and fetchDepartures reads and parses
 * the answer itself. Asynchronous backend operations go through pollAsyncResponse, which makes the
 * starting call and then polls on a backoff schedule; sendRequest and the two overloads below it
 * all lead there. The object keeps no state of its own, but sendReceipt lazily fills the shared
 * statistics-consent flag and preference listener.
 */
package app.network

import android.content.Context
import android.content.ContextWrapper
import android.content.SharedPreferences
import android.os.Build
import android.os.SystemClock
import android.text.TextUtils
import analytics.Analytics
import app.cache.CacheReference
import app.environment.AppEnvironment
import app.http.ResponseHandler
import app.context.UiUtils
import app.context.putList
import app.context.ticketStatus
import app.account.AppDataManager
import app.datastore.AppComponents
import app.request.JsonBody
import app.ticket.notification.InfoDataLambda as DeparturesParser
import app.ticket2.RealtimeFavorite as Departure
import app.mapper.CacheContentMapper
import app.misc.ReaderCallback
import app.model.parcel.TrimmedText
import app.offline.ImportHandler
import app.pickup2.PickupCodeDto
import app.products.name
import app.qrcode.QrCodeWriter as RequestExecutor
import app.ticket.request2.PaymentTopic
import app.ticket.request2.RequestContext
import app.ticket2.CacheEntry
import app.ticket2.PickupCodeWrapper
import app.ticket2.SecureTicketRaw
import app.ticket2.TicketDetails
import app.ticket2.TicketWrapper
import app.ticket2.ValidatedTicket
import app.ui2.AppLog
import app.ui2.LogFlags
import prefs.PreferenceChangeListener
import statistics.StatisticsConsent as StatisticsPrefs
import kotlin.jvm.internal.Ref
import no.calvadex.mobile.exception.AppException
import no.calvadex.mobile.exception.ClientException
import no.calvadex.mobile.exception.MessageException
import no.calvadex.mobile.restful.TraceId
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import java.io.IOException
import java.io.OutputStreamWriter
import java.net.HttpURLConnection
import java.net.SocketTimeoutException
import java.net.URL
import java.util.LinkedHashMap
import java.util.Locale
import java.util.UUID
import java.util.concurrent.TimeUnit

object ApiClient {
    /** The level a line sent to `v2/log` carries, sent as its name. */
    enum class LogLevel { INFO, WARN, ERROR }

    const val DEFAULT_FLAG_A = 0

    const val DEFAULT_FLAG_B = 0

    const val DEFAULT_FLAG_C = 0

    const val DEFAULT_FLAG_D = 0

    /**
     * Kjører spørringen, og returnerer data
     */
    fun fetchWithEtag(dataStoreManager: AppComponents, context: Context, traceId: TraceId, cacheRequest: CacheReference, cache: CacheEntry?): CacheEntry {
        // A cached version is sent as If-None-Match so the server can answer that nothing changed;
        // with no cache or no version, no extra header is sent.
        val headers: Map<String, String> = cache?.version?.let { etag ->
            mapOf("If-None-Match" to etag)
        } ?: emptyMap()
        val request = GetRequest(
            dataStoreManager, context, cacheRequest.cacheKey, traceId = traceId,
            extraHeaders = headers
        )
        var json: String? = null
        val expires = Ref.LongRef()
        // Default expiry is one second from now. The expiry and the etag are Ref holders passed to
        // CacheHeaderPolicy below, and whatever they hold once the request is done is what goes
        // into the returned entry.
        expires.element = System.currentTimeMillis() + 1000L
        val etag = Ref.ObjectRef<String>()
        etag.element = ""
        val responseParser = CacheHeaderPolicy(expires, cacheRequest, traceId, etag)
        val type = cacheRequest.type
        // Handlers that import content read the body while it streams. On this path json stays
        // null, so the returned entry keeps the old cached content.
        if (ImportHandler::class.java.isAssignableFrom(type.handlerClass)) {
            // innholdet leses direkte fra strømmen i stedet for å lagres som tekst
            val readerCallback = ReaderCallback(cacheRequest, dataStoreManager, context, traceId, 5)
            val response = RequestExecutor.open(request, responseParser)
            try {
                // The body is read only if the policy accepts the status and headers. Otherwise
                // the stream is left unread and only the expiry and etag values end up in the
                // result.
                if (responseParser.acceptsResponse(response.code, response.message, response.headers)) {
                    (response.body as HttpURLConnection).inputStream.bufferedReader().use { reader -> readerCallback(reader) }
                }
            } catch (e: JSONException) {
                // Malformed JSON met while streaming is reported under the same
                // INVALID_SERVER_JSON code that fetchDepartures uses.
                throw ClientException("INVALID_SERVER_JSON", request, e)
            }
        } else {
            // When the mapper yields null, for example on an answer without a body, json stays
            // null and the cached content is reused below.
            json = RequestExecutor.fetch(request, responseParser, CacheContentMapper(3, cacheRequest, traceId)) as String?
        }
        // Only types flagged withLanguage record the device language; all others store an empty
        // language.
        val language: String = if (type.withLanguage) Locale.getDefault().language else ""
        // The first field is 0 and the expiry is stored in seconds. For example, an expiry of
        // 1500000001000 ms is stored as 1500000001. Content falls back from the new body to the
        // cached content, then to an empty string.
        return CacheEntry(
            0L,
            type,
            cacheRequest.ownerId,
            expires.element / 1000,
            language,
            etag.element,
            json ?: cache?.content ?: ""
        )
    }

    /**
     * Henter avganger fra Entur for stoppesteder og linjer
     */
    @JvmStatic
    fun fetchDepartures(context: Context, traceId: TraceId, stopIds: List<String>, timeRange: DepartureTimeRange): List<Departure> {
        // The lines variable below is always built from this list, so the query's line whitelist
        // is whatever this list holds.
        val lineIds: List<String> = emptyList()
        AppLog.logWithParams(
            "RealtimeClient",
            "Fetching departures for ${stopIds.size} stopIds, ${lineIds.size} lineIds, $timeRange",
            traceId,
            mapOf(
                "numStopIds" to "${stopIds.size}",
                "stopIds" to stopIds.joinToString(", "),
                "numLineIds" to "${lineIds.size}",
                "lineIds" to lineIds.joinToString(", "),
                "enturTimeRange" to timeRange.name
            ),
            true
        )
        val departures: MutableList<Departure> = mutableListOf<Departure>()
        val variables: JSONObject = JSONObject()
        val stopPlaces: JSONArray = JSONArray()
        // Stop ids go into the GraphQL variables in the caller's order, including any duplicates.
        for (stopId: String in stopIds) {
            stopPlaces.put(stopId)
        }
        variables.put("stopPlaces", stopPlaces)
        // lineIds
        val lines: JSONArray = JSONArray()
        for (lineId: String in lineIds) {
            lines.put(lineId)
        }
        variables.put("lines", lines)
        // max departures per line and destination
        variables.put("numDepartures", 10)
        // see DepartureTimeRange for values
        variables.put("timeRange", timeRange.timeRange)
        val params: JSONObject = JSONObject()
        // The query asks for at most numDepartures per line and destination, and at most 500 calls
        // per stop place, within timeRange. Cancelled trips are included, and the cancellation
        // flag is fetched so they can be told apart.
        params.put(
            "query",
            "query favouriteDepartures(\n  \$stopPlaces:[String!]!,\n  \$lines:[ID!]!,\n  \$numDepartures:Int!\n  \$timeRange:Int!\n){\n  stopPlaces(ids: \$stopPlaces) {\n    id\n    name\n    latitude\n    longitude\n    estimatedCalls(\n      timeRange:\$timeRange,\n      whiteListed:{lines:\$lines},\n      numberOfDeparturesPerLineAndDestinationDisplay:\$numDepartures,\n      numberOfDepartures:500\n      includeCancelledTrips:true\n    ){\n      serviceJourney{line{id, publicCode, presentation{colour, textColour}, situations { situationNumber participant }}}\n      destinationDisplay{frontText}\n      aimedDepartureTime\n      expectedDepartureTime\n      realtime\n      cancellation\n    }\n  }\n}"
        )
        params.put("variables", variables)
        val request: JourneyPlannerRequest = JourneyPlannerRequest(context, params)
        @Suppress("UNCHECKED_CAST")
        val callback: DeparturesParser = DeparturesParser(departures as MutableList<Any?>, 6)
        val connection: HttpURLConnection
        val result: String
        try {
            val time: Long = SystemClock.elapsedRealtime()
            // Opening the connection also writes the request body; see
            // openJourneyPlannerConnection.
            connection = openJourneyPlannerConnection(request)
            val headers: LinkedHashMap<String, String> = readResponseHeaders(connection)
            // Headers are read for every call, but they are formatted and logged only in
            // debuggable builds.
            if (LogFlags.isDebuggable) {
                val headersText: StringBuilder = StringBuilder()
                for ((key, value) in headers) {
                    headersText.append("\n").append(key).append(" - ").append(value)
                }
                AppLog.debug(
                    "Ta.g",
                    "Connected to ${AppEnvironment.current} 'journey-planner/v3/graphql' in ${SystemClock.elapsedRealtime() - time}ms (http ${connection.responseCode}). Headers:$headersText",
                    true
                )
            }
            // The whole body is read as text before parsing. A non-2xx status makes inputStream
            // throw an IOException, which the generic catch below maps to GENERAL_IO_EXCEPTION.
            result = connection.inputStream.bufferedReader().use { reader -> reader.readText() }
        } catch (e: SocketTimeoutException) {
            AppLog.error("Ta.g", "Method 'journey-planner/v3/graphql' timed out")
            // This catch must come before the Exception catch, because a SocketTimeoutException is
            // also an Exception and would otherwise be reported as a general IO error.
            throw ClientException("CONNECTION_TIMEOUT", context, "journey-planner/v3/graphql", e)
        } catch (e: Exception) {
            // The app's own exceptions pass through unchanged, so their codes are not replaced by
            // GENERAL_IO_EXCEPTION.
            if (e is AppException) {
                throw e
            }
            throw ClientException("GENERAL_IO_EXCEPTION", context, "journey-planner/v3/graphql", e)
        }
        if (LogFlags.isDebuggable) {
            AppLog.logResponse("Ta.g", "journey-planner/v3/graphql", result)
        }
        try {
            // If parsing throws partway, departures may already hold some entries, but the
            // exception means they are never returned.
            callback(result)
        } catch (e: JSONException) {
            throw ClientException("INVALID_SERVER_JSON", context, "journey-planner/v3/graphql", e)
        }
        // Returns a read-only copy of the list the parser filled.
        return departures.toList()
    }

    /**
     * Henter detaljer for hentekoden [pickupCode]
     */
    fun fetchPickupDetails(dataStoreManager: AppComponents, context: Context, pickupCode: String): PickupCodeDto {
        // The pickup code is inserted into the path as given, with no encoding.
        val request = GetRequest(dataStoreManager, context, "v2/pickupCode/details/$pickupCode")
        // A null mapping result is turned into an IllegalStateException, so callers always get a
        // DTO or an exception.
        return RequestExecutor.fetch(request, ResponseHandler(), ResponseMapper.ParsePickupCodeJson) as PickupCodeDto?
            ?: throw IllegalStateException()
    }

    /**
     * Kjører spørringen, og returnerer data
     */
    fun fetchTicket(context: Context, ticketRef: String, dataStoreManager: AppComponents, traceId: TraceId): SecureTicketRaw {
        // Each call gets a fresh request id, prefixed "kkdroid-", apart from the caller's traceId,
        // which is passed on as well.
        val requestId = TraceId("kkdroid-${UUID.randomUUID()}")
        val request = GetRequest(dataStoreManager, context, "v2/ticket/$ticketRef", requestId = requestId, traceId = traceId)
        return RequestExecutor.fetch(request, ResponseHandler(), TicketMapper(traceId, 0)) as SecureTicketRaw?
            ?: throw IllegalStateException()
    }

    /**
     * Lesing av headere fra svaret, første verdi per header
     */
    fun readResponseHeaders(connection: HttpURLConnection): LinkedHashMap<String, String> {
        val headers = LinkedHashMap<String, String>()
        // headerFields carries the status line under a null key; that entry and any entry with a
        // null value list are skipped. For repeated headers only the first value is kept, and
        // insertion order is preserved.
        for ((key, value) in connection.headerFields) {
            if (key != null && value != null) {
                headers[key] = value[0]
            }
        }
        return headers
    }

    /**
     * Starts an asynchronous operation with [request] and waits for its answer under one of
     * [paymentTopics] (see [pollAsyncResponse]).
     */
    fun sendRequest(dataStoreManager: AppComponents, context: Context, traceId: TraceId, paymentTopics: List<PaymentTopic>, request: RequestFactory): RequestContext =
        pollAsyncResponse(dataStoreManager, context, traceId, paymentTopics) { request(it) as String? }

    /**
     * Langpolling-kall mot API mot endepunktet `v2/asyncResponse/`
     *
     * @return Det som kommer tilbake fra REST-kallet.
     */
    fun pollAsyncResponse(dataStoreManager: AppComponents, context: Context, traceId: TraceId, paymentTopics: List<PaymentTopic>, res: (TraceId) -> String?): RequestContext {
        AppLog.info("HttpPollClient", "httpPoll topics: $paymentTopics", traceId, true)
        val startTime: Long = System.currentTimeMillis()
        // request initial asyncResponseId
        val data: String? = res(traceId)
        // A null or blank first answer counts as missing. A non-blank body that is not JSON, or
        // that lacks asyncResponseId, makes JSONObject or getString throw a JSONException instead.
        val asyncResponseId: String? = if (data != null && !data.isBlank()) JSONObject(data).getString("asyncResponseId") else null
        if (asyncResponseId == null) {
            throw IllegalStateException("Fikk tom respons istedenfor asyncResponseId")
        }
        // eksponentiell backoff
        var sleepTimes: List<Long>
        // Migration results get one more wait. The sleeps add up to 31500 ms here and 15500 ms
        // otherwise, not counting time spent on the requests.
        if (paymentTopics.contains(PaymentTopic.MIGRATION_RESULT)) {
            sleepTimes = listOf<Long>(
                500L,
                1000L,
                2000L,
                4000L,
                8000L,
                16000L
            )
        } else {
            sleepTimes = listOf<Long>(
                500L,
                1000L,
                2000L,
                4000L,
                8000L
            )
        }
        // Each poll is preceded by its sleep, so the first poll comes 500 ms after the first
        // answer.
        for ((index, millis) in sleepTimes.withIndex()) {
            val attempt: Int = index + 1
            TimeUnit.MILLISECONDS.sleep(millis)
            AppLog.info("HttpPollClient", "$attempt. forsøk på å hente asyncResponse via REST (ventet $millis ms)", traceId, true)
            try {
                val request = GetRequest(dataStoreManager, context, "v2/asyncResponse/$asyncResponseId", traceId = traceId)
                // The mapper gets the wanted topics, the start time and the zero-based attempt
                // index. A null result means the answer is not ready yet.
                val constructor: RequestContext? = RequestExecutor.fetch(
                    request,
                    ResponseHandler(),
                    PollResponseMapper(paymentTopics, startTime, traceId, index)
                ) as RequestContext?
                if (constructor != null) {
                    return constructor
                } else {
                    // not an error to not have async response yet
                    AppLog.info("HttpPollClient", "Fikk ikke asyncResponse via REST på $attempt. forsøk", traceId, true)
                }
            } catch (e: Exception) {
                // Any failure in one attempt is logged and swallowed, so the loop goes on to the
                // next wait.
                AppLog.warn("HttpPollClient", "Hente asyncResponse via REST feilet på $attempt. forsøk: ${e.message}", traceId, true)
            }
        }
        // Reached only after every attempt has given either null or an exception.
        throw MessageException("HTTP_POLL_TIMEOUT", context, null, traceId)
    }

    /**
     * [pollAsyncResponse] as the payment loaders call it: waiting for [waitingFor], with [initCall]
     * giving the first answer (the body naming the asyncResponseId) as text.
     */
    @JvmName("pollAsyncResponseFor")
    fun pollAsyncResponse(dataStoreManager: AppComponents, context: Context, traceId: TraceId, waitingFor: List<PaymentTopic>, initCall: (TraceId) -> Any?): RequestContext =
        pollAsyncResponse(dataStoreManager, context, traceId, waitingFor) { initCall(it) as String? }

    /** [pollAsyncResponse] under the name the restore task calls it by. */
    fun request(dataStoreManager: AppComponents, context: Context, traceId: TraceId, waitingFor: List<PaymentTopic>, initCall: (TraceId) -> Any?): RequestContext =
        pollAsyncResponse(dataStoreManager, context, traceId, waitingFor, initCall)

    /**
     * Sender [params] til `v2/log` under samme loggnavn som [tag].
     */
    fun sendLog(dataStoreManager: AppComponents, context: Context?, traceId: TraceId, logLevel: LogLevel, tag: String, msg: String, params: Map<String, Any?>) {
        // The level is put in as the enum value itself.
        val log: JSONObject = JSONObject()
        log.put("level", logLevel)
        log.put("tag", tag)
        log.put("message", msg)
        // putOpt hopper over null-verdier
        val jsonParams: JSONObject = JSONObject()
        for (key: String in params.keys) {
            // Entries with null values are left out of params.
            jsonParams.putOpt(key, params[key])
        }
        log.put("params", jsonParams)
        // context must be non-null despite its nullable type; the !! throws a NullPointerException
        // before any request is built.
        val request = PostRequest(dataStoreManager, context!!, "v2/log", log, traceId = traceId)
        RequestExecutor.send(request)
    }

    /**
     * sender [params] med hendelses-navn [event] til v2/log/analytics
     */
    @Throws(JSONException::class)
    fun sendAnalyticsEvent(dataStoreManager: AppComponents?, context: Context, traceId: TraceId, event: String, params: Map<String, Any?>) {
        val log: JSONObject = JSONObject()
        log.put("event", event)
        val jsonParams: JSONObject = JSONObject()
        for (key: String in params.keys) {
            jsonParams.putOpt(key, params[key])
        }
        log.put("params", jsonParams)
        // The same null-skipping rule applies as in sendLog. dataStoreManager must be non-null, or
        // the !! throws.
        val request = PostRequest(dataStoreManager!!, context, "v2/log/analytics", log, traceId = traceId)
        RequestExecutor.send(request)
    }

    /**
     * Sender en e-postkvittering for kjøp om det er et gyldig objekt.
     */
    @JvmStatic
    fun sendReceipt(dataStoreManager: AppComponents, context: Context, traceId: TraceId, email: TrimmedText, autoSend: Boolean, purchases: List<TicketDetails>) {
        // Both checks throw before any network or analytics work starts.
        if (purchases.isEmpty()) throw IllegalArgumentException("No purchases")
        if (TextUtils.isEmpty(email.text)) throw IllegalArgumentException("No email address")
        val json: JSONObject = JSONObject()
        json.put("email", email)
        val refs: MutableList<String> = java.util.ArrayList()
        for (p: TicketDetails in purchases) {
            var ref: String? = null
            // ValidatedTicket is tested first, so a value matching more than one of these types
            // takes this branch.
            if (p is ValidatedTicket) ref = p.secureRaw.ticketRef
            else if (p is TicketWrapper) {
                AppLog.error("PurchaseClient", "TicketWrapper will not produce receipt")
                // A TicketWrapper ends the whole call: no receipt is sent, no analytics are
                // logged, and no exception is thrown. An unknown type below ends the call the same
                // way.
                return
            } else if (p is PickupCodeWrapper) {
                ref = p.raw.ticketRef
            } else {
                AppLog.error("PurchaseClient", "$p will not produce receipt")
                return
            }
            // Purchases without a ref are skipped. The receipt can still be sent with fewer refs
            // than purchases, or with none.
            if (ref != null) refs.add(ref)
        }
        json.putList("ticketRefs", refs)
        // Consent is loaded once and cached in StatisticsPrefs, defaulting to accepted when the
        // preference is missing. Later calls use the cached value.
        if (StatisticsPrefs.accepted == null) {
            val statisticsPrefs: SharedPreferences = context.getSharedPreferences("backup_preference", Context.MODE_PRIVATE)
            if (UiUtils.preferenceListener == null) {
                // The shared listener is created only once and holds the application context when
                // the given context is a ContextWrapper.
                UiUtils.preferenceListener = PreferenceChangeListener(if (context is ContextWrapper) context.getApplicationContext() else context, 0)
            }
            statisticsPrefs.registerOnSharedPreferenceChangeListener(UiUtils.preferenceListener)
            StatisticsPrefs.accepted = statisticsPrefs.getBoolean("Statistics.Accepted", true)
        }
        val useStatistics: Boolean = StatisticsPrefs.accepted as Boolean
        if (useStatistics) {
            // Only TicketWrapper and PickupCodeWrapper purchases produce an event. Each event
            // carries the size of the whole batch: three purchases give group_count 3 on every
            // event.
            for (purchase: TicketDetails in purchases) {
                val groupCount: Int = purchases.size
                val params: MutableMap<String, Any?> = mutableMapOf()
                if (purchase is TicketWrapper) {
                    params.put("type", "ticket")
                    params.put("status", purchase.ticketStatus().name.lowercase(java.util.Locale.ENGLISH))
                } else if (purchase is PickupCodeWrapper) {
                    params.put("type", "pickup_code")
                    params.put("status", purchase.status.name.lowercase(java.util.Locale.ENGLISH))
                } else {
                    continue
                }
                params.put("auto_send", autoSend)
                params.put("group_count", groupCount)
                params.put("product_template_name", purchase.productTemplate.name)
                params.put("product_template_id", purchase.productTemplate.id)
                // Events are logged before the receipt request goes out, so they are recorded even
                // if sending then fails.
                Analytics.logEvent(context, traceId, "send_receipt", params)
            }
        }
        val request = PostRequest(dataStoreManager, context, "v2/receipt/send", json, traceId = traceId)
        RequestExecutor.send(request)
        AppLog.info("PurchaseClient", "${purchases.size} receipt(s) sent", traceId, true)
    }

    /**
     * Tells the server that the resource at [path] (such as a fetched ticket) has arrived on this
     * device, sending [body] or, without one, an empty JSON object.
     */
    fun confirm(dataStoreManager: AppComponents, context: Context, path: String, body: JSONObject?, traceId: TraceId) {
        // A null body is replaced by an empty JSON object, so the POST always carries JSON.
        val request = PostRequest(dataStoreManager, context, path, body ?: JSONObject(), traceId = traceId)
        RequestExecutor.send(request)
    }

    /**
     * Registrerer en instans av installert klient i backend
     */
    @Throws(JSONException::class)
    fun registerInstance(context: Context?, fcmId: String, dataStoreManager: AppComponents?, traceId: TraceId?) {
        // context, dataStoreManager and traceId must all be non-null despite their types; the !!
        // operators throw otherwise.
        val requestContext: JSONObject = JSONObject()
        requestContext.put("cloudMessageToken", fcmId)
        requestContext.put("phoneType", "${Build.MANUFACTURER} ${Build.MODEL}")
        // The instance is registered already: it names itself (as the other requests do), so the
        // backend records the new token on it rather than creating another instance.
        val auth = mapOf("Authorization" to AppDataManager.getInstanceId(context!!, dataStoreManager!!, traceId!!))
        // The request id comes from System.nanoTime, prefixed "kkdroid-". The Authorization header
        // carries the stored instance id.
        val request = PostRequest(dataStoreManager, context, HttpMethod.POST, "v2/instance", JsonBody(requestContext), TraceId("kkdroid-" + System.nanoTime()), traceId, auth)
        RequestExecutor.send(request)
    }

    /**
     * Oppretter forbindelse mot reiseplanlegger
     */
    @Throws(IOException::class, JSONException::class)
    fun openJourneyPlannerConnection(request: JourneyPlannerRequest): HttpURLConnection {
        val time: Long = SystemClock.elapsedRealtime()
        val serverPrefix: String? = AppEnvironment.current.baseUrl
        val body: JSONObject = request.body
        // The base URL is joined directly to the path, so it must end with a slash. A null base
        // yields the text "nulljourney-planner…", which has no protocol, so URL throws a
        // MalformedURLException.
        val url: URL = URL(serverPrefix + "journey-planner/v3/graphql")
        val connection: HttpURLConnection = url.openConnection() as HttpURLConnection
        // The read timeout is 40 s and the connect timeout 15 s; running past either shows up in
        // fetchDepartures as CONNECTION_TIMEOUT.
        connection.setReadTimeout(40000)
        connection.setConnectTimeout(15000)
        connection.setUseCaches(false) // default: true
        val method = HttpMethod.POST
        connection.setRequestMethod(method.name)
        connection.setDoOutput(true) // the query goes in the body
        connection.setRequestProperty("Content-Type", "application/json")
        connection.setRequestProperty("ET-Client-Name", "example-ticket-client")
        val headersText: StringBuilder = StringBuilder()
        // Request headers are copied for the log before the body is written, because
        // getRequestProperties throws IllegalStateException once the connection is open.
        for ((key, value) in connection.getRequestProperties()) {
            headersText.append("\n").append(key).append(": ").append(value[0])
        }
        // Opening the output stream already connects and sends the headers, so the body goes out
        // here as UTF-8 JSON.
        OutputStreamWriter(connection.getOutputStream(), "UTF-8").use { wr -> wr.write(body.toString()); wr.flush() }
        AppLog.debug("Ta.g", "Connecting to " + AppLog.hideCoordinates("journey-planner/v3/graphql") + "...", true)
        // The connection is already open after the write, so this call has no further effect; it
        // is followed by a pretty-printed log of the body with passwords hidden.
        connection.connect()
        AppLog.debug(
            "Ta.g",
            "Connection established for " + method + " in " + (SystemClock.elapsedRealtime() - time) + "ms (/journey-planner/v3/graphql) "
                + "to '" + AppLog.hideCoordinates("journey-planner/v3/graphql") + "' at " + AppEnvironment.current + " sending request headers: " + headersText
                + "\nJson in " + method + ":\n" + AppLog.hidePasswords(body.toString(2)),
            true
        )
        return connection
    }
}
