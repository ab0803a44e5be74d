package common

import java.util.Locale

/**
 * The app's own fixed locale (Norwegian, as LocaleUtils.NORWEGIAN_LOCALE), for text whose case
 * must not follow the device's language rules: ids that are hashed and compared across devices.
 */
object AppLocale {
    @JvmField
    val LOCALE: Locale = Locale("no", "NO")
}
