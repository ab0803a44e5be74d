package app.account

import android.content.Context
import app.transit.graphql.GetSituationQuery
import app.ui2.AppLog
import com.apollographql.apollo3.ApolloClient
import kotlin.coroutines.Continuation
import no.calvadex.mobile.reise.model.entur.Situation
import no.calvadex.mobile.restful.TraceId

/**
 * Loads the deviations (situations) with the given numbers from the journey planner, one query
 * per number, in the order given; a number the planner no longer knows is left out. Runs as a
 * step of the screens' data tasks (with their context, which it does not need) or on its own.
 */
class SituationDetailsLoader(
    private val situationNumbers: List<String>,
    private val traceId: TraceId,
    private val apolloClient: ApolloClient,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>? = null,
) : suspend (Context) -> List<Situation> {

    override suspend fun invoke(context: Context): List<Situation> = invoke()

    suspend operator fun invoke(): List<Situation> {
        val situations = situationNumbers.mapNotNull { number ->
            apolloClient.query(GetSituationQuery(number)).execute().data?.situation?.let { Situation(it.situationFragment) }
        }
        AppLog.logInfoWithTraceId(
            "SituationDetailsLoader",
            "Loaded ${situations.size} of ${situationNumbers.size} situations",
            traceId,
            true
        )
        return situations
    }
}
