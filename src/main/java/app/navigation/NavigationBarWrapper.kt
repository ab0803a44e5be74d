/*
 * invoke forwards the stored flags and callbacks to IntChecks.NavigationBar by position, so their
 * order in that call must follow the function's parameter order, not this constructor's order.
 */
package app.navigation

import androidx.compose.runtime.Composable
import app.context.IntChecks
import viewmodels.TabSelectListener

// Re-invokes NavigationBar with the captured arguments.
class NavigationBarWrapper(
    private val onSelect: TabSelectListener,
    private val showTravelPlanner: Boolean,
    private val showCityBike: Boolean,
    private val cityBikeWide: Boolean,
    private val onMoreClick: () -> Unit,
) {
    @Composable
    operator fun invoke() {
        val i = IntChecks
        i.NavigationBar(onSelect, showTravelPlanner, showCityBike, cityBikeWide, onMoreClick)
    }
}
