/*
 * Wraps a fixed set of trip values in a callable object; invoking it from composable code renders
 * them by passing them unchanged, in constructor order, to AppUtils.ServiceAlertContent.
 */
package composable

import androidx.compose.runtime.Composable
import app.context.AppUtils
import java.time.LocalDateTime

class TripContentLambda(
    private val start: LocalDateTime,
    private val end: LocalDateTime,
    private val title: String,
    private val subtitle: String,
    private val label: String,
    private val legs: List<*>,
    private val stops: List<*>,
    private val transfers: List<*>,
    private val updated: LocalDateTime,
) {
    /**
     * Can only be invoked from a composable context, and each recomposition passes the same stored
     * values again.
     */
    @Composable
    operator fun invoke() {
        AppUtils.ServiceAlertContent(
            start,
            end,
            title,
            subtitle,
            label,
            legs,
            stops,
            transfers,
            updated
        )
    }
}
