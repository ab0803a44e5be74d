package app.offline

import app.ticket2.CacheEntry

/**
 * Data parsed from one cached server response, kept with the response it came from ([cached]):
 * profiles, payment methods, country codes, limits and the like extend it, and the memory cache
 * holds them.
 */
open class OfflineItem(@JvmField val cached: CacheEntry)
