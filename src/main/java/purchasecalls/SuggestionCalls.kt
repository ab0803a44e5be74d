package purchasecalls

import app.datastore.AppComponents
import app.sheet.AbstractSheetContent
import app.ticket.SuggestionUpdater
import app.ticket2.TicketDetails
import kotlinx.coroutines.Job
import launch.CoroutineLauncher
import no.calvadex.mobile.restful.TraceId

/**
 * Marks the stored purchases matching [purchases] as left out of the purchase suggestions
 * ([excludeSuggestion] true) or back in them (false), off the main thread; [callback] hears when
 * it is done or failed, as for every screen task.
 */
fun updateSuggestions(
    purchases: List<TicketDetails>,
    excludeSuggestion: Boolean,
    dataStoreManager: AppComponents,
    traceId: TraceId,
    callback: AbstractSheetContent,
): Job = CoroutineLauncher.launch(dataStoreManager, traceId, callback) { _ ->
    SuggestionUpdater(purchases, excludeSuggestion).update()
}
