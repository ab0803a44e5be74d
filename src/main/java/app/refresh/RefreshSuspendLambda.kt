package app.refresh

import kotlin.jvm.internal.z_2
import kotlinx.coroutines.delay

class RefreshSuspendLambda(
    private val controller: OfflineSnackbarController,
    private val queryStops: z_2,
    private val queryRentalStations: z_2,
    private val queryVehicles: z_2,
) {
    // Waits for the controller's delay, then runs the three queries.
    suspend fun refresh() {
        // Queries start only after the controller's delay has elapsed; cancelling the coroutine
        // during the delay skips all three.
        delay(controller.time)
        OfflineSnackbarController.runQueries(queryStops, queryRentalStations, queryVehicles)
    }
}
