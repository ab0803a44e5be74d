package app.account

import app.data.NearbyQuery
import app.distance.DistanceRequest
import app.location.model.StopName
import app.ticket2.StopRecord
import app.ticket2.StopSummary
import app.ticket2.Zone
import app.ui2.LocaleUtils
import network.ClosestStopsResponse
import org.json.JSONObject
import routing.DistanceResponse

/**
 * Maps the backend's answers to the requests [AppDataManager] sends; [kind] selects the answer:
 * 9 a distance answer ([DistanceResponse]) and 10 the closest stops to a position
 * ([ClosestStopsResponse], [request] being the [NearbyQuery] that asked).
 */
class RequestResponseMapper(
    private val request: Any,
    private val kind: Int,
) : (String) -> Any {

    override fun invoke(body: String): Any {
        val json = JSONObject(body)
        return when (kind) {
            9 -> DistanceResponse(
                DistanceResponse.Summary(
                    json.getInt("nrOfZones"),
                    json.optJSONObject("from")?.let(::place),
                    json.optJSONObject("to")?.let(::place),
                    json.optJSONObject("via")?.let(::place),
                    json.optBoolean("validAllZones", false),
                    json.textOrNull("fromName"),
                    json.textOrNull("toName"),
                ),
                // The profiles are read from the whole answer by the caller, in two passes.
                body,
                request,
                json.intOrNull("price"),
                json.intOrNull("originalPrice"),
            )
            10 -> {
                // The stops come closest first; their place in the list is their order index, and
                // they are all dated to the position fix they were asked for.
                val timeOfFix = (request as NearbyQuery).coordinates.timeOfFixMs
                val stops = json.getJSONArray("closestStops")
                ClosestStopsResponse(
                    (0 until stops.length()).map { index ->
                        StopRecord(0, index, timeOfFix, stops.getJSONObject(index).getString("stopId"))
                    },
                    json.textOrNull("zoneId"),
                )
            }
            else -> throw IllegalArgumentException("Unknown response kind $kind")
        }
    }

    /** A route end: a stop when the object names one, else a zone. */
    private fun place(json: JSONObject): StopName {
        val ownerId = json.getInt("ownerId")
        val zoneId = json.getString("zoneId")
        return if (json.has("stopId")) {
            val stopName = json.getString("stopName")
            StopSummary(
                0L,
                ownerId,
                json.getString("stopId"),
                stopName,
                stopName.uppercase(LocaleUtils.NORWEGIAN_LOCALE),
                json.textOrNull("municipalityName"),
                zoneId,
            )
        } else {
            val zoneName = json.getString("zoneName")
            Zone(0L, ownerId, zoneId, zoneName, zoneName.uppercase(LocaleUtils.NORWEGIAN_LOCALE))
        }
    }

    /** The text under [name], or null when the key is missing or holds null. */
    private fun JSONObject.textOrNull(name: String): String? = if (isNull(name)) null else getString(name)

    private fun JSONObject.intOrNull(name: String): Int? = if (isNull(name)) null else getInt(name)
}

/** The distance request [DistanceResponse] answers, as [AppDataManager] hands it on. */
internal val DistanceResponse.request: DistanceRequest
    get() = query as DistanceRequest
