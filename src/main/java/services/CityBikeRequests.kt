package services

import app.account.CityBikeUrlLoader
import app.datastore.AppComponents
import app.sheet.AbstractSheetContent
import kotlinx.coroutines.Job
import launch.CoroutineLauncher
import no.calvadex.mobile.restful.TraceId

/**
 * Reads the address of the city bike page for this installation (with its language, theme and
 * whether a card is stored; see [CityBikeUrlLoader]) off the main thread; [callback] hears it, or
 * the failure, as for every screen task, and opens the page.
 */
fun readCityBikeAgreement(
    dataStoreManager: AppComponents,
    traceId: TraceId,
    callback: AbstractSheetContent,
): Job = CoroutineLauncher.launch(dataStoreManager, traceId, callback, CityBikeUrlLoader(dataStoreManager, traceId, null))
