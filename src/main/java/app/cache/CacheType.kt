package app.cache

import app.cache.owner.OwnerCache
import app.cache.owner.ProfileCache
import app.offline.ActionsImporter
import app.offline.ProductImporter
import app.offline.StopsImporter
import app.offline.ZoneMapDbWriter
import app.offline.ZoneMapLoader
import app.payment2.PaymentMethodList
import app.ratelimit.RateLimitSettings
import countries.CountryCodeCache
import notification.options.NotificationOptionsArray
import notification.options.NotificationOptionsObject

/**
 * The kinds of server data the app caches, one row per kind and owner in the `cache` table.
 *
 * [key] is what the `type_key` column holds; [path] is the request path, where `-owner_id-`
 * stands for the owner of owner-scoped kinds ([ownerRequired]); [withLanguage] kinds are stored
 * per device language; [handlerClass] turns a response into its parsed form (an
 * [app.offline.ImportHandler] reads the response stream straight into the database, any other
 * class is built from the cached text).
 */
enum class CacheType(
    @JvmField val key: String,
    @JvmField val path: String,
    @JvmField val ownerRequired: Boolean,
    @JvmField val withLanguage: Boolean,
    @JvmField val handlerClass: Class<*>,
) {
    ACTIONS("ac", "action/-owner_id-", true, true, ActionsImporter::class.java),
    PRODUCTS("pr", "product", false, true, ProductImporter::class.java),
    PROFILES("pf", "profile", false, true, OwnerCache::class.java),
    STOP("st", "stop/-owner_id-", true, false, StopsImporter::class.java),
    ZONES("zo", "zone/-owner_id-", true, false, ZoneMapDbWriter::class.java),
    ZONE_MAP("zm", "zone/-owner_id-/map", true, false, ZoneMapLoader::class.java),
    INFO_PAGE("ip", "v2/infoPage/-owner_id-", true, true, ProfileCache::class.java),
    APP_SETTINGS("as", "v2/appSettings/-owner_id-", true, true, CountryCodeCache::class.java),
    PAYMENT_LIMIT("pl", "v2/payment/limit", false, false, RateLimitSettings::class.java),
    PAYMENT_METHODS("pm", "v2/paymentReference", false, false, PaymentMethodList::class.java),
    // The paths the settings screens post their changes to are the ones they are read from.
    PAYMENT_NOTIFICATION_SETTINGS(
        "pns", "instance/notificationSettings/paymentCards", false, true,
        NotificationOptionsObject::class.java
    ),
    TICKET_NOTIFICATION_SETTINGS(
        "tns", "instance/notificationSettings/tickets", false, true,
        NotificationOptionsArray::class.java
    );

    // The same facts under the names other callers read them by.
    val url: String get() = path
    val keyPrefix: String get() = path
    val keyTemplate: String get() = path
    val requiresOwner: Boolean get() = ownerRequired
    val ownerSpecific: Boolean get() = ownerRequired
    val ownerScoped: Boolean get() = ownerRequired
    val isLanguageDependent: Boolean get() = withLanguage

    companion object {
        /** The saved payment references are the payment methods list. */
        @JvmField
        val PAYMENT_REFS: CacheType = PAYMENT_METHODS
    }
}
