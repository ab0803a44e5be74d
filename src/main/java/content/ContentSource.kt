package content

/** Which cached server content is meant: its cache type and owner. */
typealias ContentSource = app.cache.CacheReference
