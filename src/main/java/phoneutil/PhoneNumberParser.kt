package phoneutil

import com.google.i18n.phonenumbers.NumberParseException
import com.google.i18n.phonenumbers.PhoneNumberUtil
import com.google.i18n.phonenumbers.Phonenumber

/**
 * The app's way into libphonenumber: parses numbers against a default region and formats them,
 * the format given as the app's number code: 0 E.164, 1 RFC 3966, 2 national (shown to the
 * traveller), 3 international (sent to the server with its spaces removed).
 */
class PhoneNumberParser private constructor(private val util: PhoneNumberUtil) {

    @Throws(NumberParseException::class)
    fun parse(number: String?, defaultRegion: String): Phonenumber.PhoneNumber =
        util.parse(number, defaultRegion)

    fun format(number: Phonenumber.PhoneNumber, format: Int): String =
        util.format(number, FORMATS[format])

    companion object {
        private val FORMATS = arrayOf(
            PhoneNumberUtil.PhoneNumberFormat.E164,
            PhoneNumberUtil.PhoneNumberFormat.RFC3966,
            PhoneNumberUtil.PhoneNumberFormat.NATIONAL,
            PhoneNumberUtil.PhoneNumberFormat.INTERNATIONAL,
        )

        @Volatile
        private var instance: PhoneNumberParser? = null

        /** One parser for the app, over libphonenumber's shared metadata. */
        @JvmStatic
        fun getInstance(): PhoneNumberParser =
            instance ?: synchronized(this) {
                instance ?: PhoneNumberParser(PhoneNumberUtil.getInstance()).also { instance = it }
            }
    }
}
