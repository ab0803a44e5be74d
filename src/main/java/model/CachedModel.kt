package model

import app.ticket2.CacheEntry

/** A model read from one stored cache entry, which it keeps as [cached]. */
abstract class CachedModel(@JvmField val cached: CacheEntry)
