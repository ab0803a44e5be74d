package app.account

/** Empties the process-wide caches when the system asks the app to free memory. */
object CacheCleaner {
    /** Drops every entry of [PrimaryCache]. */
    @JvmStatic
    fun evictPrimaryCache() = PrimaryCache.cache.evictAll()

    /** Drops every entry of [SecondaryCache]. */
    @JvmStatic
    fun evictSecondaryCache() = SecondaryCache.cache.evictAll()
}
