package app.cache

/**
 * How a load treats what the cache already holds: whether it may use it, also when expired or
 * in another language, or must ask the server.
 *
 * The order of the constants matters: AppDataManager and CacheEntry go by ordinal (3 and 4 take
 * cached data in any language), and UpdateTypeMapping puts FORCE_UPDATE at 3.
 */
enum class RefreshMode {
    /** Cached data while it is fresh and in the device language, else the server. */
    NORMAL_UPDATED,

    /** As NORMAL_UPDATED; the loader falls back to the cached data when the server fails. */
    WITH_FALLBACK,

    /** Cached data also when expired, but the server when it is in another language. */
    ACCEPT_EXPIRED_FALLBACK_ON_LANGUAGE,

    /** Always the server. */
    FORCE_UPDATE,

    /** Cached data also when expired and in any language. */
    ACCEPT_EXPIRED_IGNORE_LANGUAGE;

    /** True where the cache must not be read at all. */
    fun ignoresCache(): Boolean = this == FORCE_UPDATE

    /** True where expired cached data may still be used. */
    fun acceptsStale(): Boolean =
        this == ACCEPT_EXPIRED_FALLBACK_ON_LANGUAGE || this == ACCEPT_EXPIRED_IGNORE_LANGUAGE

    /** The same as [acceptsStale], under the name CacheEntry asks for. */
    fun ignoresExpiry(): Boolean = acceptsStale()
}
