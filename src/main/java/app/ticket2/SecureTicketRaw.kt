package app.ticket2

import app.bridge.ReportHelper
import app.data2.ProductKind
import app.ui2.AppLog.logErrorThrowable
import encoding.decodeBase64
import extensions.getJsonArrayOrNull
import extensions.getStringOrNull
import extensions.intOrNull
import extensions.mapObjects
import extensions.optStringOrNull
import extensions.toArrayList
import no.calvadex.mobile.exception.MessageCodeException
import no.calvadex.mobile.restful.TraceId
import org.json.JSONException
import org.json.JSONObject
import app.order.OrderType
import payment2.DatabaseHelper as TicketCategory
import java.time.Duration
import app.ticket2.CarnetConsumption as TicketSegment
import app.ticket2.TicketProfile as Stop
import java.util.UUID

class SecureTicketRaw(var ownerId: Int, val nrOfPassengers: Int, var data: String, val qrCodeBase64Enc: String, val animationBase64Enc: String) : ProductHolder {
    lateinit var ticket: Ticket
    lateinit var ticketRef: String

    /**
     * The reference the server knows this ticket by, as the ticket fetch asks for it; parses
     * [data] first if needed, so a ticket that cannot be parsed throws here.
     */
    fun toToken(): String {
        parseTicket()
        return ticketRef
    }

    /** The ticket's reference ([toToken]), under the name the launcher matches a notification's ticket by. */
    fun ticketId(): String = toToken()

    /** Parses [data] into [ticket] and [ticketRef] unless this was already done.
     * @throws MessageCodeException If the json could not be parsed.
     */
    fun parseTicket() {
        // The lock keeps two threads from parsing and assigning ticket at once; later calls return
        // without reparsing.
        synchronized(this) {
            if (!::ticket.isInitialized) {
                try {
                    // data is base64-encoded json; the parse happens only while ticket is
                    // uninitialized.
                    val json = JSONObject(String(decodeBase64(data), Charsets.UTF_8))
                    ticket = Ticket(
                            json.getInt("p1"),
                            json.getLong("p2"),
                            json.getLong("t1"),
                            json.getInt("t3").let { code -> OrderType.entries.find { it.code == code } } ?: OrderType.UNDEFINED,
                            json.getString("p3"),
                            null,
                            json.getInt("p6"),
                            json.getInt("p14"),
                            json.getBoolean("p7"),
                            json.getLong("t4") / 1000L,
                            json.getLong("t5") / 1000L,
                            json.getLong("p8") / 1000L,
                            json.getLong("p9") / 1000L,
                            json.getLong("t6") / 1000L,
                            json.getLong("t7") / 1000L,
                            json.getLong("t8") / 1000L,
                            json.getLong("t9") / 1000L,
                            json.getLong("t10") / 1000L,
                            json.getLong("t11") / 1000L,
                            json.getLong("s2") / 1000L,
                            TicketCategory.fromCode(json.getInt("s3")),
                            json.getBoolean("s7"),
                            json.getInt("s8"),
                            json.getBoolean("s9"),
                            json.getJSONArray("p10").toArrayList(),
                            json.getString("t20"),
                            json.getStringOrNull("p11").orEmpty(),
                            json.getStringOrNull("p12").orEmpty(),
                            json.getStringOrNull("t18").orEmpty(),
                            json.getStringOrNull("t13").orEmpty(),
                            (if (json.isNull("t14")) null else json.getLong("t14"))?.let { it / 1000L },
                            json.getLong("t19") / 1000L,
                            json.intOrNull("t22"),
                            json.optStringOrNull("t23")?.let { Duration.parse(it) },
                            json.getJsonArrayOrNull("t24")?.mapObjects { TicketSegment.fromJson(it, json) },
                    )

                    // A missing s11 leaves ticketRef empty, and ValidatedTicket treats an empty
                    // ref as not usable.
                    ticketRef = json.optString("s11", "")
                } catch (e: JSONException) {
                    logErrorThrowable("g9.u", "Could not parse ticket json", e)
                    // Every failure gets a fresh random trace id, prefixed so it can be told apart
                    // in reports.
                    throw MessageCodeException("INVALID_SERVER_JSON", e, TraceId("kkdroid-" + UUID.randomUUID()))
                }
            }
        }
    }

    /** The catalog entries a ticket is stored with: its product template and its action. */
    class CatalogKeys(val productId: Int, val stId: Int)

    /** The parsed ticket's product template and action ids; [parseTicket] must have run. */
    fun details(): CatalogKeys = CatalogKeys(ticket.productTemplateId, ticket.zoneId)

    /** Parses the ticket data if that has not been done yet (see [parseTicket]). */
    fun ensureLoaded() = parseTicket()

    /** The validated ticket, with its action and template from [actionsAndProducts]. */
    fun withProducts(actionsAndProducts: ReportHelper): ValidatedTicket = toValidatedTicket(actionsAndProducts)

    fun toValidatedTicket(actionsAndProducts: ReportHelper): ValidatedTicket {
        // data is decoded a second time here; parseTicket runs first so ticket is initialized
        // before createOrder.
        val details = JSONObject(String(decodeBase64(data), Charsets.UTF_8)).run {
            parseTicket()

            val stopCodes = getJSONArray("p13")
            val stops = stopCodes.mapObjects { Stop.fromJson(it, this@SecureTicketRaw) }

            // An empty s10 array makes getJSONObject(0) throw, which is caught and turned into
            // null.
            val fareIfAny = getJSONArray("s10").run {
                try {
                    getJSONObject(0)
                } catch (e: Exception) {
                    null
                }
            }
            // True if the first "s10" entry has a "zn" value
            val onlyFareProfile = fareIfAny != null && !fareIfAny.isNull("zn")

            val zoneCodes = getJSONArray("s10")
            // The flag taken from the first entry is applied to every zone in the array.
            val zones = zoneCodes.mapObjects { Zone.fromJson(it, this@SecureTicketRaw, onlyFareProfile) }

            ticket.createOrder(actionsAndProducts, ProductKind.UNDEFINED, stops, zones, null)
        }

        return ValidatedTicket(this, details)
    }

    override fun getProductId(): Int = ownerId

    companion object {
        const val DEFAULT_VALUE = 0
    }
}
