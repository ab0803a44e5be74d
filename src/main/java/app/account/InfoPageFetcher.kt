package app.account

import android.content.Context
import kotlin.coroutines.Continuation
import app.cache.CacheType as DataType
import app.cache.RefreshMode
import app.cache.owner.ProfileCache
import app.datastore.AppComponents
import app.model.parcel.InfoPage
import app.model.parcel.InfoPageParser
import app.transit.paging.PriceInfo
import extensions.mapObjects
import no.calvadex.mobile.restful.TraceId
import org.json.JSONObject

/**
 * The cached response is expected to be a ProfileCache whose JSON has a "sections" array; a
 * missing key throws JSONException.
 */
internal suspend fun fetchInfoPage(context: Context, dataStoreManager: AppComponents, traceId: TraceId, updateType: RefreshMode): InfoPage {
    val jsonArray = JSONObject((AppDataManager.DATA_SYNC.load(dataStoreManager, context, traceId, PriceInfo(DataType.INFO_PAGE, updateType, 102)) as ProfileCache).cached.content).getJSONArray("sections")

    // The sections are copied into a mutable list so the page can be changed later.
    return InfoPage(jsonArray.mapObjects(InfoPageParser.sectionParser).toMutableList())
}

/**
 * Fetches the info page (see fetchInfoPage) when run with a context. The launcher runs it as a
 * suspend function of the context; a completion passed by a caller is not used, since the suspend
 * call carries its own.
 */
class InfoPageFetcher(private val dataStoreManager: AppComponents, private val traceId: TraceId, private val updateType: RefreshMode, @Suppress("UNUSED_PARAMETER") completion: Continuation<*>? = null) : suspend (Context) -> InfoPage {
    override suspend fun invoke(context: Context): InfoPage = fetchInfoPage(context, dataStoreManager, traceId, updateType)
}
