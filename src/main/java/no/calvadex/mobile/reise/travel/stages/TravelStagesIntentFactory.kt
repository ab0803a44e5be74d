/*
 * Builds the Intent that opens TravelStagesActivity. It stores the search outside the Intent and
 * logs the hand-off with the caller's trace id.
 */
package no.calvadex.mobile.reise.travel.stages

import android.content.Context
import android.content.Intent
import app.context.AppHelpers
import app.ui2.AppLog
import no.calvadex.mobile.reise.model.entur.TravelSearch
import no.calvadex.mobile.restful.TraceId

object TravelStagesIntentFactory {
    fun createIntent(context: Context, currentSearch: TravelSearch, traceId: TraceId): Intent {
        val intent = Intent(context, TravelStagesActivity::class.java)
        AppHelpers.storeDataWithId(currentSearch)
        // Only the id travels in the Intent, as a string under currentSearch; the search itself
        // stays in the store filled above.
        intent.putExtra("currentSearch", currentSearch.id.toString())
        AppLog.logInfoWithTraceId("TravelStagesFragment", "Pushed search id ${currentSearch.id}", traceId, true)
        return intent
    }
}
