package app.coroutines

import android.content.Context
import app.datastore.AppComponents
import app.sheet.AbstractSheetContent
import app.ticket.LoadJourneyState
import kotlinx.coroutines.Job
import launch.CoroutineLauncher
import no.calvadex.mobile.restful.TraceId

/**
 * Runs the journey load that [load] builds as a screen's data task (see [CoroutineLauncher.launch]):
 * [callback] hears of the start, the end and the loaded state or the error, under
 * [instanceName]; [scope] is the data-store manager the load uses.
 */
fun launchEitherWithLoad(
    scope: AppComponents,
    instanceName: TraceId,
    callback: AbstractSheetContent,
    load: () -> LoadJourneyState,
): Job = CoroutineLauncher.launch<Any?>(scope, instanceName, callback) { context: Context -> load()(context) }
