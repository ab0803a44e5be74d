/*
 * Turns a raw response body string into a typed result for the request runner. Each ResponseMapper
 * wraps one parse function and invokes it on the body. The companion holds ready-made shared
 * instances, which are passed to QrCodeWriter.execute alongside a request and a ResponseHandler.
 * Most return the body unchanged or discard it as Unit; the rest build model objects with
 * org.json, where a missing required key or a wrong type throws JSONException.
 */
package app.network

import app.consent.Consent
import app.consent.DataAndConsents
import extensions.mapObjects as jsonArrayToDtoList
import app.context.optNullableJSONArray as optJsonArray
import app.context.optNullableJSONObject as optJsonObject
import app.context.optNullableString
import common.optNumberOrNull as optNumber
import app.context.optStringList as optStringArray
import app.context.optNonBlankString as optStringValue
import extensions.getDateMillis as readLong
import app.json.toStringList
import app.ui2.AppLog
import app.model.parcel.AvailableActionsForTripResponse
import app.model.parcel.InstanceInfo
import phone.PhoneNumber
import app.pickup2.PickupCodeDto
import app.pickup2.PickupCodeResponse
import app.pickup2.PickupCodeStatus
import app.pickup2.PickupJsonParser
import app.order.OrderType
import app.zones.ZoneType
import org.json.JSONArray
import org.json.JSONObject

private typealias TicketResponse = String

/**
 * Because a mapper is itself a (String) -> T, it can be passed wherever such a function is
 * expected.
 */
class ResponseMapper<T : Any>(
    private val parse: (TicketResponse) -> T
) : (TicketResponse) -> T {

    /**
     * Delegates straight to parse with no error handling of its own, so any exception it throws
     * reaches the caller.
     */
    override fun invoke(rawResponse: TicketResponse): T = parse(rawResponse)

    companion object {
        // @JvmField exposes each instance to Java as a static field instead of through a getter.
        // The identity-style instances, here and below, return the body unchanged; they differ
        // only in being separate objects.
        @JvmField
        val PassThrough: ResponseMapper<String> = ResponseMapper { it }

        // The void-style instances ignore the body and return Unit, for calls where only success
        // matters.
        @JvmField
        val VoidOne: ResponseMapper<Unit> = ResponseMapper { Unit }

        /** [VoidOne] under the name the password change uses. */
        @JvmField
        val VOID_ONE: ResponseMapper<Unit> = VoidOne

        /** An answer whose body is not read (the biometric password change). */
        @JvmField
        val PARSE_NOTHING: ResponseMapper<Unit> = ResponseMapper { Unit }

        /** An answer whose body is not read (the verification code request). */
        @JvmField
        val DEFAULT: ResponseMapper<Unit> = ResponseMapper { Unit }

        @JvmField
        val VoidTwo: ResponseMapper<Unit> = ResponseMapper { Unit }

        @JvmField
        val VoidThree: ResponseMapper<Unit> = ResponseMapper { Unit }

        @JvmField
        val VoidFour: ResponseMapper<Unit> = ResponseMapper { Unit }

        @JvmField
        val ParseConsents: ResponseMapper<DataAndConsents> = ResponseMapper { jsonString ->
            val root = JSONObject(jsonString)
            val phoneJson = root.optJsonObject("phoneNumber")
            // The phone number is built only when both fields are present, by joining them with no
            // separator; for example "+1" and "5550100" give "+15550100". Otherwise it is null.
            val phoneNumber = phoneJson?.let {
                val countryCode = it.optNullableString("countryCode")
                val number = it.optNullableString("phoneNumber")
                if (countryCode != null && number != null) {
                    PhoneNumber(countryCode + number)
                } else null
            }

            val consents = mutableListOf<Consent>()
            // The consents array is required. Only entries whose connectedDataType list contains
            // "PHONE" are kept, in array order, and each kept entry must carry its five required
            // fields.
            val consentsArray = root.getJSONArray("consents")
            for (index in 0 until consentsArray.length()) {
                val consentJson = consentsArray.getJSONObject(index)
                val connectedTypes = consentJson.getJSONArray("connectedDataType").toStringList()
                if ("PHONE" in connectedTypes) {
                    consents += Consent(
                        consentJson.getString("legalBasisRef"),
                        consentJson.getString("name"),
                        consentJson.getString("desc"),
                        consentJson.getBoolean("required"),
                        consentJson.getBoolean("userApproved"),
                        consentJson.optNullableString("errorMessage")
                    )
                }
            }

            DataAndConsents(phoneNumber, consents)
        }

        @JvmField
        val IdentityTwo: ResponseMapper<String> = ResponseMapper { it }

        // Needs a top-level boolean "enabled"; an absent key throws instead of defaulting to
        // false.
        @JvmField
        val ParseFeatureEnabled: ResponseMapper<Boolean> = ResponseMapper { jsonString ->
            val json = JSONObject(jsonString)
            json.getBoolean("enabled")
        }

        // Expects a JSON array of objects and keeps each object's zoneId in array order; an empty
        // array gives an empty list.
        @JvmField
        val ParseZoneIds: ResponseMapper<List<String>> = ResponseMapper { jsonString ->
            val array = JSONArray(jsonString)
            (0 until array.length()).map { index ->
                array.getJSONObject(index).getString("zoneId")
            }
        }

        // Same shape as ParseZoneIds, but reads stopId.
        @JvmField
        val ParseStopIds: ResponseMapper<List<String>> = ResponseMapper { jsonString ->
            val array = JSONArray(jsonString)
            (0 until array.length()).map { index ->
                array.getJSONObject(index).getString("stopId")
            }
        }

        @JvmField
        val VoidAlpha: ResponseMapper<Unit> = ResponseMapper { Unit }

        @JvmField
        val VoidBeta: ResponseMapper<Unit> = ResponseMapper { Unit }

        @JvmField
        val IdentityThree: ResponseMapper<String> = ResponseMapper { it }

        @JvmField
        val IdentityFour: ResponseMapper<String> = ResponseMapper { it }

        @JvmField
        val IdentityFive: ResponseMapper<String> = ResponseMapper { it }

        @JvmField
        val IdentitySix: ResponseMapper<String> = ResponseMapper { it }

        @JvmField
        val IdentitySeven: ResponseMapper<String> = ResponseMapper { it }

        @JvmField
        val IdentityEight: ResponseMapper<String> = ResponseMapper { it }

        @JvmField
        val ParsePickupCode: ResponseMapper<PickupCodeResponse> = ResponseMapper { jsonString ->
            AppLog.logDebug("Ta.g", "PickupCode data with short base64-data: $jsonString")
            val json = JSONObject(jsonString)
            // passengers is required, while zones and stops may be absent and then count as empty
            // lists.
            val passengers = json.getJSONArray("passengers").jsonArrayToDtoList(PickupJsonParser.ticketParser)
            val zones = json.optJsonArray("zones")?.jsonArrayToDtoList(PickupJsonParser.zoneParser).orEmpty()
            val stops = json.optJsonArray("stops")?.jsonArrayToDtoList(PickupJsonParser.stopParser).orEmpty()

            // Two date values are divided by 1000, so 5000 becomes 5. The cancelled date is read
            // under "cancelledDate", then under "canceledDate", and is 0 when neither gives a
            // number. The last argument is the zones list, or the stops list when there are no
            // zones.
            PickupCodeResponse(
                json.getString("pickupCode"),
                PickupCodeStatus.parse(json.getString("pickupCodeStatus")),
                json.getString("pickupUrl"),
                json.getLong("ticketId"),
                OrderType.parse(json.getString("ticketDistributionType")),
                json.getString("name"),
                json.getInt("productTemplateId"),
                json.getInt("actionId"),
                json.readLong("purchaseDate") / 1000,
                (json.optNumber("cancelledDate") ?: json.optNumber("canceledDate"))?.toLong()?.div(1000) ?: 0L,
                ZoneType.parse(json.getString("zoneType")),
                json.getBoolean("adjacentZones"),
                json.getInt("nrOfZones"),
                json.getBoolean("validAllZones"),
                json.optStringValue("validArea"),
                json.optStringValue("priceText"),
                json.getString("paymentText"),
                json.getString("pickupCodeRef"),
                passengers,
                zones.ifEmpty { stops }
            )
        }

        @JvmField
        val ParsePickupCodeJson: ResponseMapper<PickupCodeDto> = ResponseMapper { pickupCodeJson ->
            AppLog.logDebug("Ta.g", pickupCodeJson)
            // The parsed object is passed whole to PickupCodeDto.
            PickupCodeDto(JSONObject(pickupCodeJson))
        }

        @JvmField
        val IdentityNine: ResponseMapper<String> = ResponseMapper { it }

        @JvmField
        val ParseUserMessage: ResponseMapper<AvailableActionsForTripResponse> = ResponseMapper { jsonString ->
            val json = JSONObject(jsonString)
            // actionId is read as a list of strings, and each entry is converted with toInt, so a
            // non-numeric entry throws NumberFormatException.
            val actionIds = json.optStringArray("actionId").map(String::toInt)
            AvailableActionsForTripResponse(
                json.getString("userMessage"),
                actionIds
            )
        }

        @JvmField
        val IdentityTen: ResponseMapper<String> = ResponseMapper { it }

        @JvmField
        val VoidFive: ResponseMapper<Unit> = ResponseMapper { Unit }

        @JvmField
        val IdentityEleven: ResponseMapper<String> = ResponseMapper { it }

        @JvmField
        val IdentityTwelve: ResponseMapper<String> = ResponseMapper { it }

        @JvmField
        val IdentityThirteen: ResponseMapper<String> = ResponseMapper { it }

        @JvmField
        val IdentityFourteen: ResponseMapper<String> = ResponseMapper { it }

        @JvmField
        val IdentityFifteen: ResponseMapper<String> = ResponseMapper { it }

        // Both instanceId and instanceName are required strings; a missing one throws.
        @JvmField
        val ParseInstanceInfo: ResponseMapper<InstanceInfo> = ResponseMapper { response ->
            val json = JSONObject(response)
            val instanceId = json.getString("instanceId")
            InstanceInfo(instanceId, json.getString("instanceName"))
        }
    }
}
