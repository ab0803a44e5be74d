/*
 * Wraps one E.164 string as a Parcelable value; equality, hashing, toString and parceling use only
 * that string. Formatting and country-code lookup parse it on each call with PhoneNumberParser and
 * the region "NO". toJson combines both of their results with the raw string.
 */
package phone

import android.os.Parcel
import android.os.Parcelable
import com.google.i18n.phonenumbers.NumberParseException
import app.ui2.AppLog
import org.json.JSONObject
import app.cloud.ParcelCreator
import phoneutil.PhoneNumberParser

class PhoneNumber(val phoneNumberE164: String) : Parcelable {
    /** The number in E.164 form, as the onboarding check parses it. */
    val phoneNumber: String
        get() = phoneNumberE164

    /** The number in E.164 form, as the registration log masks it. */
    val number: String?
        get() = phoneNumberE164

    fun getAsFormat(format: Int): String {
        var result = phoneNumberE164
        val phoneNumberParser = PhoneNumberParser.getInstance()

        // A parse failure is logged, and the unformatted E.164 string is returned instead.
        try {
            result = phoneNumberParser.format(
                phoneNumberParser.parse(
                    result,
                    "NO"
                ),
                format
            )
        } catch (_: NumberParseException) {
            AppLog.logWarn("j9.b", "Failed to parse telephone number $result in getAsFormat")
        }

        return result
    }

    /** The same as [getAsFormat]. */
    fun format(format: Int): String = getAsFormat(format)

    override fun describeContents(): Int {
        return 0
    }

    fun getCountryCode(): String? {
        var result: String? = phoneNumberE164
        try {
            val phoneNumberParser = PhoneNumberParser.getInstance()
            // A parsed country code of 1 gives "+1"; a parse failure returns null.
            result = "+" + phoneNumberParser.parse(result, "NO").countryCode
        } catch (_: NumberParseException) {
            AppLog.logWarn("j9.b", "Failed to parse telephone number $result in getCountryCode")
            result = null
        }
        return result
    }

    /** The "+"-prefixed country code ([getCountryCode]), as the registration screen logs it. */
    fun countryCode(): String? = getCountryCode()

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PhoneNumber) return false

        if (phoneNumberE164 != other.phoneNumberE164) return false

        return true
    }

    fun toJson(): JSONObject {
        val json = JSONObject()

        // org.json's put with a null value removes the key, so the countryCode key is absent when
        // parsing fails.
        json.put("countryCode", getCountryCode())
        val international = getAsFormat(3)
        // Remove all whitespace
        val formatted = international.replace("\\s+".toRegex(), "")
        // With whitespace stripped, "12 34" becomes "1234"; if parsing failed, this is the raw
        // E.164 string.
        json.put("phoneNumber", formatted)
        json.put("e164", phoneNumberE164)

        return json
    }

    override fun hashCode(): Int {
        return phoneNumberE164.hashCode()
    }

    override fun toString(): String {
        return "PhoneNumber(phoneNumberE164=$phoneNumberE164)"
    }

    /** Reads the one string writeToParcel writes. */
    constructor(parcel: Parcel) : this(parcel.readString()!!)

    /**
     * Writes the one string that the Parcel constructor reads back; a null read there throws
     * NullPointerException.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(phoneNumberE164)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PhoneNumber> = ParcelCreator(19)
    }
}
