// Stand-in for the app's backend, which can't be had: a small HTTP server on this machine that
// answers what the app asks at start and on its main screens, computing its answers from the
// requests and from the data file beside it (backend-data.json).
package stubs.backend

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import java.net.InetSocketAddress
import java.net.URI
import java.net.URLDecoder
import java.security.MessageDigest
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * The backend stand-in: the app reaches it with `-Dapp.environment=LOCAL` at `app.backend.url`
 * (default http://localhost:8080/). [main] serves until the process ends; a test or the console
 * calls [start] and [stop].
 *
 * Answers in the forms the app's readers take: JSON, errors as `{"messageCode", "message"}` with an HTTP
 * error status. The cached server data (app.cache.CacheType) carries an ETag (a hash of the
 * answer) and `Cache-Control: max-age` (the data file's `maxAgeSeconds`), and a request whose
 * If-None-Match names the answer's ETag gets 304. Texts come in the request's Accept-Language.
 */
object LocalBackend {
    private var server: HttpServer? = null
    private var executor: ExecutorService? = null

    /** The data served, with what the app has sent since [start]. */
    @Volatile
    @JvmStatic
    var data: BackendData? = null
        private set

    /**
     * Serves on [port] (0: a free one) under [basePath], from the data file at [dataPath] (see
     * [BackendData.load]); returns the port. A running server is stopped first.
     */
    @JvmStatic
    @JvmOverloads
    @Synchronized
    fun start(port: Int, basePath: String = "/", dataPath: String? = null): Int {
        stop()
        val backendData = BackendData.load(dataPath)
        val prefix = if (basePath.endsWith("/")) basePath else "$basePath/"
        val httpServer = HttpServer.create(InetSocketAddress("localhost", port), 0)
        // The app asks for its cached data in parallel at start, so requests are served side by side.
        val pool = Executors.newCachedThreadPool()
        httpServer.executor = pool
        httpServer.createContext(prefix) { exchange -> handle(exchange, prefix, backendData) }
        httpServer.start()
        backendData.address = "http://localhost:${httpServer.address.port}$prefix"
        data = backendData
        server = httpServer
        executor = pool
        return httpServer.address.port
    }

    @JvmStatic
    @Synchronized
    fun stop() {
        server?.stop(0)
        executor?.shutdownNow()
        server = null
        executor = null
    }

    /** Serves at the port and path of `app.backend.url`; an argument names the data file. */
    @JvmStatic
    fun main(args: Array<String>) {
        val url = URI(System.getProperty("app.backend.url", "http://localhost:8080/"))
        val port = start(if (url.port > 0) url.port else 8080, url.path.ifEmpty { "/" }, args.firstOrNull())
        println("Backend stand-in serving http://localhost:$port${url.path.ifEmpty { "/" }}")
    }

    /** An answer: [status], and [body] (a JSON value; null for none); [cached] answers carry an ETag. */
    private class Answer(val status: Int, val body: Any?, val cached: Boolean = false)

    private class Failure(val status: Int, val messageCode: String) : Exception(messageCode)

    private fun handle(exchange: HttpExchange, prefix: String, data: BackendData) {
        val answer = try {
            val path = exchange.requestURI.rawPath.removePrefix(prefix).trimEnd('/')
            val query = parseQuery(exchange.requestURI.rawQuery)
            val language = exchange.requestHeaders.getFirst("Accept-Language")
                ?.substringBefore(',')?.substringBefore('-')?.substringBefore(';')?.trim()?.lowercase()
                ?.ifEmpty { null } ?: "en"
            val text = exchange.requestBody.use { it.readBytes().toString(Charsets.UTF_8) }
            val request = Request(exchange.requestMethod, path.split('/'), query, language, text, exchange.requestHeaders.getFirst("Authorization"), data)
            route(request)
        } catch (e: Failure) {
            Answer(e.status, ErrorAnswers.body(e.messageCode))
        } catch (e: JSONException) {
            Answer(400, ErrorAnswers.body("INVALID_JSON"))
        } catch (e: RuntimeException) {
            // A request the stand-in can't make sense of still gets an answer, as the app waits for one.
            Answer(500, JSONObject().put("messageCode", "SERVER_ERROR").put("message", e.toString()))
        }
        respond(exchange, answer, data)
    }

    private class Request(
        val method: String,
        val segments: List<String>,
        val query: List<Pair<String, String>>,
        val language: String,
        val body: String,
        val token: String?,
        val data: BackendData,
    ) {
        val isRead get() = method == "GET"

        // The app sends its writes as POST or, through some request overloads, as PUT.
        val isWrite get() = method == "POST" || method == "PUT"

        fun param(name: String): String? = query.firstOrNull { it.first == name }?.second

        fun localized(value: Any?): Any? = BackendData.localized(value, language)

        /** The calling app instance; requests past registration carry its token. */
        fun instance(): BackendData.Instance = data.instance(token ?: throw Failure(401, "UNAUTHORIZED"))

        fun owner(ownerId: String): JSONObject = data.owner(ownerId) ?: throw Failure(404, "UNKNOWN_OWNER")
    }

    private fun route(r: Request): Answer {
        val s = r.segments
        val data = r.data
        return when {
            s == listOf("remoteconfig") && r.isRead ->
                Answer(200, JSONObject().put("entries", r.localized(data.json.optJSONObject("remoteConfig") ?: JSONObject())))
            s.size == 3 && s[0] == "v2" && s[1] == "feature" && r.isRead -> {
                r.instance()
                // A flag the data file does not name is off.
                Answer(200, JSONObject().put("enabled", data.json.optJSONObject("features")?.optBoolean(s[2], false) ?: false))
            }
            s == listOf("v2", "instance") && r.isWrite -> {
                // An instance that names itself (its token) registers again with a new push token:
                // that is recorded on it, and its id and name stay; without a token a new one is made.
                val body = JSONObject(r.body.ifBlank { "{}" })
                val instance = if (r.token != null) data.register(r.instance(), body) else data.register(body)
                Answer(200, JSONObject().put("instanceId", instance.instanceId).put("instanceName", instance.instanceName))
            }
            // No newer version than the one installed exists here, and the stand-in blocks no device.
            s == listOf("status") && r.isRead -> {
                r.instance()
                Answer(200, JSONObject().put("updateNeeded", false))
            }
            (s == listOf("v2", "log") || s == listOf("v2", "log", "analytics")) && r.isWrite -> {
                data.logs.add(JSONObject(r.body.ifBlank { "{}" }).put("path", s.joinToString("/")).put("instanceId", r.instance().instanceId))
                Answer(204, null)
            }
            s == listOf("product") && r.isRead -> Answer(200, JSONObject()
                .put("products", r.localized(data.array("productTemplates")))
                .put("productOwners", r.localized(data.array("productOwners"))), cached = true)
            s == listOf("profile") && r.isRead -> Answer(200, r.localized(data.array("profiles")), cached = true)
            s.size == 2 && s[0] == "action" && r.isRead ->
                Answer(200, r.localized(r.owner(s[1]).optJSONArray("actions") ?: JSONArray()), cached = true)
            s.size == 2 && s[0] == "stop" && r.isRead ->
                Answer(200, r.localized(r.owner(s[1]).optJSONArray("stops") ?: JSONArray()), cached = true)
            s.size == 3 && s[0] == "stop" && s[2] == "closest" && r.isRead -> closestStops(r, s[1])
            s.size == 2 && s[0] == "zone" && r.isRead -> Answer(200, zones(r, s[1]), cached = true)
            // An owner without a zone map in the data file has none: the app reads a null map so.
            s.size == 3 && s[0] == "zone" && s[2] == "map" && r.isRead ->
                Answer(200, JSONObject().put("map", r.localized(r.owner(s[1]).opt("zoneMap")) ?: JSONObject.NULL), cached = true)
            s.size == 3 && s[0] == "v2" && s[1] == "infoPage" && r.isRead ->
                Answer(200, r.localized(r.owner(s[2]).optJSONObject("infoPage") ?: JSONObject().put("sections", JSONArray())), cached = true)
            s.size == 3 && s[0] == "v2" && s[1] == "appSettings" && r.isRead ->
                Answer(200, r.localized(r.owner(s[2]).optJSONObject("appSettings") ?: JSONObject().put("countryCodes", JSONArray())), cached = true)
            s == listOf("v2", "payment", "limit") && r.isRead -> Answer(200, Passwords.limits(r.instance(),
                data.json.optJSONObject("paymentLimit") ?: throw Failure(404, "NOT_FOUND")), cached = true)
            s == listOf("v2", "payment", "limit") && r.isWrite -> Passwords.setLimit(r.instance(),
                data.json.optJSONObject("paymentLimit") ?: throw Failure(404, "NOT_FOUND"), JSONObject(r.body)).let { Answer(it.status, it.body) }
            s == listOf("v2", "instance", "password") && r.isWrite ->
                Passwords.save(r.instance(), JSONObject(r.body)).let { Answer(it.status, it.body) }
            s == listOf("v2", "paymentReference") && r.isRead -> paymentMethods(r)
            s == listOf("v2", "paymentReference") && r.isWrite -> Answer(200, data.paymentReferences.add(r.instance(), JSONObject(r.body)))
            s == listOf("v2", "paymentReference", "done") && r.isWrite -> Answer(200, data.paymentReferences.done(r.instance(), JSONObject(r.body)))
            s.size == 3 && s[0] == "v2" && s[1] == "paymentReference" && r.method == "PUT" ->
                Answer(200, data.paymentReferences.rename(r.instance(), s[2], JSONObject(r.body)) ?: throw Failure(404, "PAYMENT_UNKNOWN"))
            s.size == 3 && s[0] == "v2" && s[1] == "paymentReference" && r.method == "DELETE" ->
                Answer(200, data.paymentReferences.remove(r.instance(), s[2]) ?: throw Failure(404, "PAYMENT_UNKNOWN"))
            s.size == 3 && s[0] == "v2" && s[1] == "distance" && r.isWrite -> distance(r, s[2])
            s == listOf("v2", "tripActions", "check") && r.isWrite -> r.instance().let { Answer(200, TripActions(data, r.language).answer(JSONObject(r.body))) }
            s == listOf("instance", "notificationSettings", "paymentCards") -> paymentCardNotice(r)
            s == listOf("instance", "notificationSettings", "tickets") -> ticketNotices(r)
            s == listOf("v2", "profile", "verificationCode") && r.isWrite -> sendVerificationCode(r)
            s == listOf("v2", "profile", "verificationCode") && r.isRead -> testVerificationCode(r)
            s == listOf("v2", "reconstruct") && r.isWrite -> reconstruct(r)
            s == listOf("v2", "profile") && r.isRead -> Answer(200, profile(r))
            s == listOf("v2", "profile") && r.isWrite -> saveProfile(r)
            s.size == 3 && s[0] == "v2" && s[1] == "asyncResponse" && r.isRead -> {
                r.instance()
                Answer(200, data.asyncResponse(s[2]) ?: throw Failure(404, "NOT_FOUND"))
            }
            // A pickup code comes with a paid pickup-code purchase (PickupCodes.kt); any other code is unknown.
            s.size == 4 && s[0] == "v2" && s[1] == "pickupCode" && s[2] == "details" && r.isRead ->
                Answer(200, data.pickupCodes.details(r.instance(), s[3], r.language) ?: throw Failure(404, "PICKUP_CODE_UNKNOWN"))
            s.size == 3 && s[0] == "v2" && s[1] == "pickupCode" && r.isRead ->
                Answer(200, data.pickupCodes.purchase(r.instance(), s[2], r.language) ?: throw Failure(404, "PICKUP_CODE_UNKNOWN"))
            s == listOf("v2", "order") && r.isWrite -> Answer(200, data.orders.order(r.instance(), JSONObject(r.body), r.language))
            s == listOf("v2", "payment", "done") && r.isWrite -> Answer(200, data.orders.paymentDone(r.instance(), JSONObject(r.body), r.language))
            // The payment provider's page (stubs.payment), served here: it sends the traveller on.
            s.size == 2 && s[0] == "payment" && r.isRead ->
                Answer(303, Redirect(stubs.payment.PaymentProvider.page(s[1]) ?: throw Failure(404, "PAYMENT_UNKNOWN")))
            s.size == 3 && s[0] == "v2" && s[1] == "ticket" && r.isRead ->
                Answer(200, data.orders.ticket(r.instance(), s[2]) ?: throw Failure(404, "TICKET_NOT_AVAIL_PL4"))
            s.size == 4 && s[0] == "v2" && s[1] == "ticket" && s[3] == "expirationDate" && r.isWrite ->
                Answer(200, TicketChanges(data).setExpirationDate(r.instance(), s[2], JSONObject(r.body)) ?: throw Failure(404, "TICKET_NOT_AVAIL_PL4"))
            s.size == 4 && s[0] == "v2" && s[1] == "ticket" && s[3] == "changeZones" && r.isWrite ->
                Answer(200, TicketChanges(data).changeZones(r.instance(), s[2], JSONObject(r.body), r.language) ?: throw Failure(404, "TICKET_NOT_AVAIL_PL4"))
            s.size == 4 && s[0] == "v2" && s[1] == "ticket" && s[3] == "changeStart" && r.isWrite ->
                Answer(200, TicketChanges(data).changeStart(r.instance(), s[2], JSONObject(r.body)) ?: throw Failure(404, "TICKET_NOT_AVAIL_PL4"))
            s.size == 4 && s[0] == "v2" && s[1] == "ticket" && s[3] == "change" && r.isWrite ->
                Answer(200, TicketChanges(data).startNow(r.instance(), s[2]) ?: throw Failure(404, "TICKET_NOT_AVAIL_PL4"))
            // The app confirms a ticket it has stored; the stand-in needs nothing more.
            s.size == 3 && s[0] == "v2" && s[1] == "ticket" && r.isWrite -> {
                data.orders.ticket(r.instance(), s[2]) ?: throw Failure(404, "TICKET_NOT_AVAIL_PL4")
                Answer(204, null)
            }
            s == listOf("citybike") && r.isRead -> Answer(200, CityBikes.page(data, r.language))
            s == listOf("map", "search") && r.isRead -> Answer(200, PlaceSearch(data, r.language).answer(
                r.param("query").orEmpty(), r.param("type"), r.param("lat")?.toDoubleOrNull(), r.param("lon")?.toDoubleOrNull()))
            s == listOf("journey-planner", "v3", "graphql") && r.method == "POST" ->
                Answer(200, JourneyPlanner(data, r.language).answer(JSONObject(r.body)))
            else -> throw Failure(404, "NOT_FOUND")
        }
    }

    /**
     * The stops of [ownerId] closest to the asked position, closest first, within a kilometre and
     * of one of the asked transport submodes (any, when none is asked), with the zone of the
     * closest one.
     */
    private fun closestStops(r: Request, ownerId: String): Answer {
        val latitude = r.param("latitude")?.toDoubleOrNull() ?: throw Failure(400, "INVALID_PARAMETER")
        val longitude = r.param("longitude")?.toDoubleOrNull() ?: throw Failure(400, "INVALID_PARAMETER")
        val submodes = r.query.filter { it.first == "transportSubmode" }.map { it.second }.toSet()
        val stops = r.owner(ownerId).optJSONArray("stops") ?: JSONArray()
        val near = (0 until stops.length()).map { stops.getJSONObject(it) }
            .filter { stop -> submodes.isEmpty() || JourneyPlanner.strings(stop.optJSONArray("transportSubmodes")).any { it in submodes } }
            .map { it to distanceMeters(latitude, longitude, it.getDouble("latitude"), it.getDouble("longitude")) }
            .filter { it.second <= 1000.0 }
            .sortedBy { it.second }
        val answer = JSONObject().put("closestStops", JSONArray(near.map { JSONObject().put("stopId", it.first.getString("stopId")) }))
        near.firstOrNull()?.let { answer.put("zoneId", it.first.getString("zoneId")) }
        return Answer(200, answer)
    }

    /**
     * The price of a trip for the action [actionId] (the purchase form's `v2/distance/<action>`):
     * the places it was asked between (a stop, else a zone, of the action's owner), the number of
     * zones (the distinct zones of from, via and to; all the owner's zones when validAllZones), and
     * for each traveller profile the products of the templates the action sells
     * (`productTemplateIds`) with their price for that many zones (a product's `zonePrices`, for
     * one zone, two zones...; the last one for more).
     */
    private fun distance(r: Request, actionId: String): Answer {
        r.instance()
        val body = JSONObject(r.body)
        val owners = r.data.json.optJSONObject("owners") ?: JSONObject()
        val ownerId = owners.keys().asSequence().firstOrNull { id ->
            val actions = owners.getJSONObject(id).optJSONArray("actions") ?: JSONArray()
            (0 until actions.length()).any { actions.getJSONObject(it).optInt("id").toString() == actionId }
        } ?: throw Failure(404, "UNKNOWN_ACTION")
        val owner = r.localized(owners.getJSONObject(ownerId)) as JSONObject
        val actions = owner.getJSONArray("actions")
        val action = (0 until actions.length()).map { actions.getJSONObject(it) }.first { it.optInt("id").toString() == actionId }
        fun find(list: String, key: String, id: String) = owner.optJSONArray(list)?.let { items ->
            (0 until items.length()).map { items.getJSONObject(it) }.firstOrNull { it.getString(key) == id }
        }
        fun place(stopKey: String, zoneKey: String): JSONObject? {
            body.optString(stopKey).ifEmpty { null }?.let { id ->
                val stop = find("stops", "stopId", id) ?: throw Failure(404, "UNKNOWN_STOP")
                return JSONObject().put("ownerId", ownerId.toInt()).put("zoneId", stop.getString("zoneId")).put("stopId", id)
                    .put("stopName", stop.getString("name")).put("municipalityName", stop.opt("municipalityName") ?: JSONObject.NULL)
            }
            body.optString(zoneKey).ifEmpty { null }?.let { id ->
                val zone = find("zones", "zoneId", id) ?: throw Failure(404, "UNKNOWN_ZONE")
                return JSONObject().put("ownerId", ownerId.toInt()).put("zoneId", id).put("zoneName", zone.getString("name"))
            }
            return null
        }
        val from = place("stopIdFrom", "zoneIdFrom")
        val to = place("stopIdTo", "zoneIdTo")
        val via = place("", "zoneIdVia")
        val validAllZones = body.optString("validAllZones") == "true"
        val zones = if (validAllZones) owner.optJSONArray("zones")?.length() ?: 1
        else listOfNotNull(from, via, to).map { it.getString("zoneId") }.distinct().size.coerceAtLeast(1)
        val templateIds = JourneyPlanner.strings(action.optJSONArray("productTemplateIds")).toSet()
        val templates = r.data.array("productTemplates").let { all -> (0 until all.length()).map { all.getJSONObject(it) } }
            .filter { it.getInt("productTemplateId").toString() in templateIds }
        val profiles = JSONArray()
        val profileTexts = (0 until r.data.array("profiles").length()).map { r.data.array("profiles").getJSONObject(it) }
            .firstOrNull { it.getInt("productOwnerId").toString() == ownerId }?.optJSONArray("profileText") ?: JSONArray()
        for (i in 0 until profileTexts.length()) {
            val profileId = profileTexts.getJSONObject(i).getInt("id")
            val products = JSONArray()
            for (template in templates) {
                val items = template.optJSONArray("products") ?: continue
                for (j in 0 until items.length()) {
                    val product = items.getJSONObject(j)
                    val prices = product.optJSONArray("zonePrices") ?: continue
                    if (product.getInt("profileTextId") != profileId || prices.length() == 0) continue
                    products.put(JSONObject()
                        .put("productTemplateId", template.getInt("productTemplateId"))
                        .put("correctProfileId", profileId)
                        .put("productId", product.getInt("productId"))
                        .put("maxNrPassengers", template.optInt("maxTotalNrPassengers", 1))
                        .put("price", JSONObject().put("price", prices.getDouble(minOf(zones, prices.length()) - 1)).put("discountPrice", JSONObject.NULL)))
                }
            }
            // A profile that none of the action's products is sold for is left out.
            if (products.length() > 0) profiles.put(JSONObject().put("profileId", profileId).put("products", products))
        }
        return Answer(200, JSONObject()
            .put("nrOfZones", zones)
            .put("from", from ?: JSONObject.NULL)
            .put("to", to ?: JSONObject.NULL)
            .put("via", via ?: JSONObject.NULL)
            .put("validAllZones", validAllZones)
            .put("fromName", from?.optString("stopName")?.ifEmpty { null } ?: from?.optString("zoneName") ?: JSONObject.NULL)
            .put("toName", to?.optString("stopName")?.ifEmpty { null } ?: to?.optString("zoneName") ?: JSONObject.NULL)
            .put("profiles", profiles))
    }

    /** The zones of [ownerId] in the form the app stores them: `pk` (row), `oi`, `zi`, `zn`. */
    private fun zones(r: Request, ownerId: String): JSONArray {
        val zones = r.localized(r.owner(ownerId).optJSONArray("zones") ?: JSONArray()) as JSONArray
        return JSONArray((0 until zones.length()).map { i ->
            val zone = zones.getJSONObject(i)
            JSONObject().put("pk", i + 1).put("oi", ownerId.toInt()).put("zi", zone.getString("zoneId")).put("zn", zone.getString("name"))
        })
    }

    /**
     * The payment methods, each with the caller's saved references (saved with a payment with the
     * payment provider, PaymentReferences.kt).
     */
    private fun paymentMethods(r: Request): Answer {
        val instance = r.instance()
        val methods = r.localized(r.data.array("paymentMethods")) as JSONArray
        for (i in 0 until methods.length()) methods.getJSONObject(i).let { it.put("paymentReferences", r.data.paymentReferences.of(instance, it.getString("methodOfPayment"))) }
        return Answer(200, methods, cached = true)
    }

    /** The payment card notice: read with the chosen minutes, written as whole days. */
    private fun paymentCardNotice(r: Request): Answer {
        val instance = r.instance()
        if (r.isWrite) {
            val body = JSONObject(r.body)
            instance.paymentCardNotice = if (body.isNull("selected")) null else body.getInt("selected") * 60 * 24
            return Answer(204, null)
        }
        val option = r.localized(r.data.json.optJSONObject("notificationSettings")?.optJSONObject("paymentCards")
            ?: throw Failure(404, "NOT_FOUND")) as JSONObject
        option.put("selected", instance.paymentCardNotice ?: JSONObject.NULL)
        return Answer(200, option, cached = true)
    }

    /** The ticket notices: read as the options with the chosen minutes, written as `[{id, selected}]`. */
    private fun ticketNotices(r: Request): Answer {
        val instance = r.instance()
        val options = r.localized(r.data.json.optJSONObject("notificationSettings")?.optJSONArray("tickets") ?: JSONArray()) as JSONArray
        if (r.isWrite) {
            val known = (0 until options.length()).map { options.getJSONObject(it).getInt("id") }.toSet()
            val posted = JSONArray(r.body)
            for (i in 0 until posted.length()) {
                val choice = posted.getJSONObject(i)
                val id = choice.getInt("id")
                if (id !in known) throw Failure(400, "UNKNOWN_NOTIFICATION_OPTION")
                instance.ticketNotices[id] = if (choice.isNull("selected")) JSONObject.NULL else choice.getInt("selected")
            }
            return Answer(204, null)
        }
        for (i in 0 until options.length()) {
            val option = options.getJSONObject(i)
            option.put("selected", instance.ticketNotices[option.getInt("id")] ?: JSONObject.NULL)
        }
        return Answer(200, options, cached = true)
    }

    /** The caller's phone number and the consents, each with the caller's answer (none: not approved). */
    private fun profile(r: Request): JSONObject {
        val instance = r.instance()
        val consents = r.localized(r.data.array("consents")) as JSONArray
        for (i in 0 until consents.length()) {
            val consent = consents.getJSONObject(i)
            consent.put("userApproved", instance.consents[consent.getString("legalBasisRef")] ?: false)
        }
        return JSONObject().put("phoneNumber", instance.phoneNumber ?: JSONObject.NULL).put("consents", consents)
    }

    /**
     * Saves the posted phone number and consent answers; as the real backend, it answers with an
     * asyncResponseId whose SETTINGS topic holds the saved profile, or whose ERROR topic names a
     * required consent that was not approved.
     */
    private fun saveProfile(r: Request): Answer {
        val instance = r.instance()
        val body = JSONObject(r.body)
        val posted = body.optJSONArray("consents") ?: JSONArray()
        val answers = (0 until posted.length()).associate {
            posted.getJSONObject(it).getString("legalBasisRef") to posted.getJSONObject(it).getBoolean("userApproved")
        }
        val consents = r.data.array("consents")
        val missing = (0 until consents.length()).map { consents.getJSONObject(it) }
            .firstOrNull { it.optBoolean("required") && answers[it.getString("legalBasisRef")] != true && body.has("phoneNumber") }
        // A number other than the one registered needs the code last sent to it by SMS; a number
        // that another instance holds is not taken over (the code stays for a restore from it).
        // Both are refused at once, with an error status, as the app's SMS-code screen takes them
        // (a server error), before any asynchronous answer.
        val number = body.optJSONObject("phoneNumber")?.optString("e164")?.replace(" ", "")
            ?.takeIf { it != instance.phoneNumber?.optString("e164")?.replace(" ", "") }
        val code = body.optString("verificationCode")
        if (number != null && r.data.verificationCode(number) != code) throw Failure(400, "SMS_CODE_INVALID")
        if (number != null && r.data.instances().any { it !== instance && it.phoneNumber?.optString("e164")?.replace(" ", "") == number }) {
            throw Failure(409, "PHONE_NUMBER_ALREADY_EXIST")
        }
        val topics = if (missing != null) {
            mapOf("ERROR" to ErrorAnswers.body("CONSENT_REQUIRED").put("legalBasisRef", missing.getString("legalBasisRef")))
        } else {
            number?.let { r.data.takeVerificationCode(it, code) }
            instance.consents.putAll(answers)
            instance.phoneNumber = body.optJSONObject("phoneNumber")?.let { BackendData.phoneNumber(it) }
            mapOf("SETTINGS" to profile(r))
        }
        return Answer(200, JSONObject().put("asyncResponseId", r.data.putAsyncResponse(topics)))
    }

    /**
     * A restore onto the calling phone of another instance's purchases, proved by the phone number
     * registered there and the code just sent to it by SMS, by the instance's name and password, or
     * by its name and id hash (a cloud backup). As the real backend, it answers with an
     * asyncResponseId whose RECONSTRUCT topic lists the purchases, which become the caller's, as
     * its password does ([Orders.reconstruct], [Passwords.restore]), or whose ERROR topic tells why
     * not. A wrong password counts as a wrong try at that instance's purchase password and is
     * refused at once, with an error status, as the app's restore-by-name screen takes it (a server
     * error, which its open password dialog shows).
     */
    private fun reconstruct(r: Request): Answer {
        val caller = r.instance()
        val body = JSONObject(r.body)
        val number = body.optJSONObject("phoneNumber")?.optString("e164")?.replace(" ", "")
        val name = body.optString("instanceName").ifEmpty { null }
        fun md5(text: String) = MessageDigest.getInstance("MD5").digest(text.toByteArray()).joinToString("") { "%02x".format(it) }
        val source = when {
            number != null -> r.data.instances().firstOrNull { it.phoneNumber?.optString("e164")?.replace(" ", "") == number }
            name != null && body.has("instanceIdMD5") -> r.data.instances().firstOrNull { it.instanceName == name && md5(it.instanceId) == body.getString("instanceIdMD5") }
            name != null && body.has("password") -> r.data.instances().firstOrNull { it.instanceName == name }
            else -> null
        }
        val error = when {
            number != null && !r.data.takeVerificationCode(number, body.optString("verificationCode")) -> "SMS_CODE_INVALID"
            number == null && name == null -> "USER_UNAUTHORIZED"
            source == null -> "NOT_FOUND"
            number == null && !body.has("instanceIdMD5") -> Passwords.check(source, body.optString("password"))
                ?.let { throw Failure(it.status, (it.body as JSONObject).getString("messageCode")) }
            else -> null
        }
        val topics = if (error != null) mapOf("ERROR" to ErrorAnswers.body(error, when (error) {
            "USER_UNAUTHORIZED" -> "Type the phone number or the instance name to restore from."
            "NOT_FOUND" -> "No phone was found with this phone number or instance name."
            else -> null
        }))
        else mapOf("RECONSTRUCT" to r.data.orders.reconstruct(source!!, caller).also { Passwords.restore(source, caller) })
        return Answer(200, JSONObject().put("asyncResponseId", r.data.putAsyncResponse(topics)))
    }

    /**
     * Sends an SMS with a new 4-digit code to the posted number (a JSON string, E.164); the code
     * stands until it is used or another is sent. No SMS leaves this machine.
     */
    private fun sendVerificationCode(r: Request): Answer {
        r.instance()
        // The app sends the number in international form, its digit groups spaced or not.
        val number = (org.json.JSONTokener(r.body).nextValue() as? String ?: throw Failure(400, "INVALID_PHONE_NUMBER")).replace(" ", "")
        if (!number.matches(Regex("\\+[1-9][0-9]{6,14}"))) throw Failure(400, "INVALID_PHONE_NUMBER")
        r.data.sendVerificationCode(number)
        return Answer(204, null)
    }

    /**
     * As a test environment's backend: the code last sent to one of the data file's test numbers
     * (`smsTestNumbers`, which no SMS reaches), as a JSON string.
     */
    private fun testVerificationCode(r: Request): Answer {
        r.instance()
        val number = r.param("phoneNumber")?.replace(" ", "") ?: throw Failure(400, "INVALID_PARAMETER")
        if (number !in JourneyPlanner.strings(r.data.json.optJSONArray("smsTestNumbers"))) throw Failure(403, "FORBIDDEN")
        return Answer(200, JSONObject.quote(r.data.verificationCode(number) ?: throw Failure(404, "NOT_FOUND")))
    }

    private fun respond(exchange: HttpExchange, answer: Answer, data: BackendData) {
        val bytes = answer.body?.toString()?.toByteArray(Charsets.UTF_8)
        val headers = exchange.responseHeaders
        var status = answer.status
        if (answer.cached && bytes != null) {
            val etag = "\"" + MessageDigest.getInstance("SHA-1").digest(bytes).joinToString("") { "%02x".format(it) } + "\""
            headers.set("ETag", etag)
            headers.set("Cache-Control", "max-age=" + data.json.optLong("maxAgeSeconds", 3600))
            if (exchange.requestHeaders.getFirst("If-None-Match") == etag) status = 304
        } else {
            headers.set("Cache-Control", "no-store")
        }
        if (bytes == null || status == 304 || status == 204) {
            exchange.sendResponseHeaders(status, -1)
        } else {
            if (answer.body is Redirect) headers.set("Location", answer.body.location)
            headers.set("Content-Type", if (answer.body is HtmlPage || answer.body is Redirect) "text/html; charset=utf-8" else "application/json; charset=utf-8")
            exchange.sendResponseHeaders(status, bytes.size.toLong())
            exchange.responseBody.use { it.write(bytes) }
        }
        exchange.close()
    }

    private fun parseQuery(raw: String?): List<Pair<String, String>> =
        raw?.split('&')?.filter { it.isNotEmpty() }?.map {
            URLDecoder.decode(it.substringBefore('='), "UTF-8") to URLDecoder.decode(it.substringAfter('=', ""), "UTF-8")
        } ?: emptyList()
}

/** The distance in metres between two positions along the earth's surface (haversine). */
internal fun distanceMeters(lat1: Double, lon1: Double, lat2: Double, lon2: Double): Double {
    val dLat = Math.toRadians(lat2 - lat1)
    val dLon = Math.toRadians(lon2 - lon1)
    val a = Math.sin(dLat / 2) * Math.sin(dLat / 2) +
        Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2)
    return 6_371_000.0 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a))
}
