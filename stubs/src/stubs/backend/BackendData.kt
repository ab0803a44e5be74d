// Stand-in for the app's backend, which can't be had: the data it serves and what the app has sent
// it, kept in memory while it runs.
package stubs.backend

import org.json.JSONArray
import org.json.JSONObject
import java.io.File
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The backend stand-in's data: the products, profiles, owners (their stops, zones, actions, info
 * page and app settings), payment methods, notification options, consents, lines and situations
 * of the data file ([load]), and what each app instance has registered and posted since the
 * start (nothing of it is written to disk).
 *
 * A text of the data file may stand as `{"_lang": {"nb": ..., "en": ...}}`: [localized] answers
 * it in the asked language, else in English, else in the first one given.
 */
class BackendData(@JvmField val json: JSONObject) {

    /** What one app instance has told the backend. */
    class Instance(@JvmField val instanceId: String, @JvmField val instanceName: String, @JvmField val registration: JSONObject) {
        /** How often the instance has registered: once when made, then again with each new push token. */
        @Volatile
        var registrations = 1

        /** The payment card notice, in minutes; null while the traveller has chosen none. */
        @Volatile
        var paymentCardNotice: Int? = null

        /** The chosen minutes of each ticket notice option, by option id (null: none chosen). */
        val ticketNotices = ConcurrentHashMap<Int, Any>()

        /**
         * The registered phone number (`{"countryCode", "phoneNumber", "e164"}`, see [phoneNumber]),
         * null until one is saved.
         */
        @Volatile
        var phoneNumber: JSONObject? = null

        /** The traveller's answer to each consent, by its legalBasisRef. */
        val consents = ConcurrentHashMap<String, Boolean>()
    }

    private val instances = ConcurrentHashMap<String, Instance>()
    private val asyncResponses = ConcurrentHashMap<String, JSONObject>()

    /** Where the stand-in serves (LocalBackend.start): the payment pages are under it. */
    @Volatile
    @JvmField
    var address = "http://localhost:8080/"

    /** The orders the app has placed, their payments and tickets (Orders.kt). */
    @JvmField
    val orders = Orders(this)

    /** The pickup codes that paid pickup-code orders gave (PickupCodes.kt). */
    @JvmField
    val pickupCodes = PickupCodes(this)

    /** The payment references (saved cards) the app has added (PaymentReferences.kt). */
    @JvmField
    val paymentReferences = PaymentReferences(this)

    /** The log lines and analytics events the app has posted, oldest first. */
    @JvmField
    val logs = CopyOnWriteArrayList<JSONObject>()

    /** Registers a new app instance from its registration body, under a new id. */
    fun register(body: JSONObject): Instance {
        val id = UUID.randomUUID().toString()
        return Instance(id, instanceName(body.optString("phoneType", "Android"), instances.size + 1), body).also { instances[id] = it }
    }

    /**
     * A known [instance] registering again (with a new push token): what [body] tells replaces
     * what it told before (its registration's `cloudMessageToken` and the like); its id and name stay.
     */
    fun register(instance: Instance, body: JSONObject): Instance = instance.also {
        synchronized(it) {
            body.keys().forEach { key -> it.registration.put(key, body.get(key)) }
            it.registrations++
        }
    }

    /**
     * The instance the app names by its token (the Authorization header). A token this backend
     * has not issued (one kept by the app from an earlier run of the stand-in) is taken as an
     * instance of its own, since the stand-in forgets its instances when it stops.
     */
    fun instance(token: String): Instance =
        instances.getOrPut(token) { Instance(token, instanceName("Android", instances.size + 1), JSONObject()) }

    /**
     * The name of the [number]th instance, after the phone it runs on ([phoneType]): in the form
     * the app's instance-name field takes (a restore names the instance in it), 16 capitals and
     * digits, such as "1ROBOLECTRIC0001". It starts with 1, as the app's own instances do: the app
     * takes a name that doesn't for an instance of the Troms region (AppHelpers.isTromsRegion),
     * which the launcher migrates at each start and the city-bike tab refuses.
     */
    private fun instanceName(phoneType: String, number: Int): String {
        val prefix = "1" + phoneType.uppercase().filter { it in 'A'..'Z' || it in '0'..'9' }.take(11)
        return prefix + number.toString().padStart(16 - prefix.length, '0')
    }

    /** The instances registered since the start. */
    fun instances(): Collection<Instance> = instances.values

    private val verificationCodes = ConcurrentHashMap<String, String>()

    /** A new 4-digit code for [number] (E.164), replacing any earlier one; returns it. */
    fun sendVerificationCode(number: String): String =
        String.format("%04d", java.security.SecureRandom().nextInt(10_000)).also {
            verificationCodes[number] = it
            // The SMS: this machine's phone is the stand-in's output.
            println("Backend stand-in: SMS to $number: your code is $it")
        }

    /** The code last sent to [number] and not yet used, if any. */
    fun verificationCode(number: String): String? = verificationCodes[number]

    /** Whether [code] is the one last sent to [number]; a matching code is used up. */
    fun takeVerificationCode(number: String, code: String): Boolean = verificationCodes.remove(number, code)

    /** Keeps [topics] (topic name to content) to be fetched under the returned asyncResponseId. */
    fun putAsyncResponse(topics: Map<String, JSONObject>): String {
        val id = UUID.randomUUID().toString()
        val answer = JSONObject()
        for ((topic, content) in topics) answer.put(topic, JSONObject().put("content", content))
        asyncResponses[id] = answer
        return id
    }

    fun asyncResponse(id: String): JSONObject? = asyncResponses[id]

    /** The data of owner [ownerId], null for an owner the data file does not have. */
    fun owner(ownerId: String): JSONObject? = json.optJSONObject("owners")?.optJSONObject(ownerId)

    /** Every stop of every owner, with its owner id under `ownerId`. */
    fun allStops(): List<JSONObject> {
        val result = ArrayList<JSONObject>()
        val owners = json.optJSONObject("owners") ?: return result
        for (ownerId in owners.keys()) {
            val stops = owners.getJSONObject(ownerId).optJSONArray("stops") ?: continue
            for (i in 0 until stops.length()) result.add(JSONObject(stops.getJSONObject(i).toString()).put("ownerId", ownerId.toInt()))
        }
        return result
    }

    fun array(name: String): JSONArray = json.optJSONArray(name) ?: JSONArray()

    companion object {
        /** Where the data file is looked for when the `app.backend.data` property names none. */
        const val DEFAULT_PATH = "stubs/src/stubs/backend/backend-data.json"

        /**
         * Reads the data file: [path], else the `app.backend.data` property, else [DEFAULT_PATH]
         * under the working directory, else the class path resource of that name.
         */
        @JvmStatic
        fun load(path: String? = null): BackendData {
            val file = File(path ?: System.getProperty("app.backend.data", DEFAULT_PATH))
            val text = if (file.isFile) {
                file.readText()
            } else {
                BackendData::class.java.getResourceAsStream("/stubs/backend/backend-data.json")?.use { it.readBytes().toString(Charsets.UTF_8) }
                    ?: throw IllegalStateException("No backend data at ${file.absolutePath}")
            }
            return BackendData(JSONObject(text))
        }

        /**
         * A phone number as the backend keeps and answers it, from the form the app posts it in
         * (country code, international number and E.164): the country code and the number within
         * the country, which the app joins again when it reads the profile.
         */
        @JvmStatic
        fun phoneNumber(posted: JSONObject): JSONObject {
            val e164 = posted.optString("e164").replace(" ", "")
            val countryCode = posted.optString("countryCode")
            return JSONObject().put("countryCode", countryCode).put("phoneNumber", e164.removePrefix(countryCode)).put("e164", e164)
        }

        /**
         * [value] with each `{"_lang": {...}}` text given in [language] (else English, else the
         * first language there); Norwegian asked as "no" or "nn" falls back to "nb".
         */
        @JvmStatic
        fun localized(value: Any?, language: String): Any? = when (value) {
            is JSONObject -> {
                val texts = value.optJSONObject("_lang")
                if (texts != null && value.length() == 1) {
                    val key = listOf(language, if (language == "no" || language == "nn") "nb" else language, "en")
                        .firstOrNull { texts.has(it) } ?: texts.keys().next()
                    texts.get(key)
                } else {
                    val copy = JSONObject()
                    for (key in value.keys()) if (!key.startsWith("_")) copy.put(key, localized(value.get(key), language))
                    copy
                }
            }
            is JSONArray -> JSONArray().also { copy -> for (i in 0 until value.length()) copy.put(localized(value.get(i), language)) }
            else -> value
        }
    }
}
