package places

import app.ticket2.Zone
import entities.Stop

/**
 * A recently used stop as the recent-stops query returns it: the [stop] with the [zone] it lies
 * in, when it was last used ([recentlyUsed], epoch millis) and its place in the list
 * ([orderIndex]); either may be missing in the row.
 */
data class RecentStop(
    val stop: Stop,
    val zone: Zone,
    val recentlyUsed: Long?,
    val orderIndex: Long?
)
