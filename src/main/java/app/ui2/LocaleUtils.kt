package app.ui2

import java.util.Locale

object LocaleUtils {

    /**
     * "en" counts as supported but not as Nordic.
     */
    private val NORDIC_LANGUAGES = arrayOf("nb", "no", "nn", "sv", "da")
    private val APP_LANGUAGES = arrayOf("nb", "no", "nn", "en", "sv", "da")
    @JvmField
    val NORWEGIAN_LOCALE: Locale = Locale("no", "NO")
    val FALLBACK_LOCALE: Locale = Locale.UK

    /**
     * Returns the default locale, country included, when its language is supported, and UK
     * otherwise.
     */
    fun getSupportedLocale(): Locale {
        try {
            val locale: Locale = Locale.getDefault()
            // Lowercased with a fixed locale, so the result does not depend on the device's case
            // rules.
            val language: String = locale.getLanguage().lowercase(Locale.UK)
            var i = 0
            while (i < APP_LANGUAGES.size) {
                if (language == APP_LANGUAGES[i]) {
                    return locale
                }
                ++i
            }
        } catch (ex: Exception) {
            AppLog.logWarnThrowable("db.f", "Get Locale failed", ex, true)
        }

        return FALLBACK_LOCALE
    }

    /**
     * @param locale Locale information
     * @return true if it is one of the languages in the array NORDIC_LANGUAGES
     */
    fun isNordicLocale(locale: Locale): Boolean {
        val language: String = locale.getLanguage().lowercase(Locale.UK)
        var i = 0
        while (i < NORDIC_LANGUAGES.size) {
            if (language == NORDIC_LANGUAGES[i]) {
                return true
            }
            ++i
        }

        return false
    }

    /** True when [locale]'s language is one of the Norwegian ones: Bokmål, Nynorsk or plain "no". */
    fun isNorwegian(locale: Locale): Boolean =
        locale.getLanguage().lowercase(Locale.UK) in arrayOf("nb", "no", "nn")

    /** The locale of the upper-cased name columns (name_uppercase) and of the searches on them. */
    val APP_LOCALE: Locale
        get() = NORWEGIAN_LOCALE
}

/**
 * Whether this locale's language is one of the Nordic ones, as [LocaleUtils.isNordicLocale].
 */
fun Locale.isNordicLocale(): Boolean = LocaleUtils.isNordicLocale(this)
