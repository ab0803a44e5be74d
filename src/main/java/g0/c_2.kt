package g0

/** The scope a cached drawing is built in (`drawWithCache`): Compose's cache draw scope. */
typealias c_2 = androidx.compose.ui.draw.CacheDrawScope
