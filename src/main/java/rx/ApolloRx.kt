package rx

import app.ui2.AppLog
import com.apollographql.apollo3.ApolloCall
import com.apollographql.apollo3.ApolloClient
import com.apollographql.apollo3.api.Query
import no.calvadex.mobile.restful.TraceId

/**
 * The call for [query], logged under [tag] with [traceId]; the caller turns it into the Rx stream
 * whose subscription it keeps in its disposables.
 */
fun <D : Query.Data> ApolloClient.asDisposable(tag: String, query: Query<D>, traceId: TraceId?): ApolloCall<D> {
    // A search started without a trace id is logged under a new one.
    AppLog.logInfo(tag, "GraphQL query " + query.name(), traceId, true)
    return query(query)
}
