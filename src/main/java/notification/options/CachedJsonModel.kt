/*
 * Common base for models built from a cached JSON entry, handing the entry to CachedModel.
 */
package notification.options

import app.ticket2.CacheEntry
import model.CachedModel

abstract class CachedJsonModel(cache: CacheEntry) : CachedModel(cache)
