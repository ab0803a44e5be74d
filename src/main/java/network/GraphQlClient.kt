package network

import com.apollographql.apollo3.api.http.HttpRequestComposer
import com.apollographql.apollo3.network.http.HttpEngine
import com.apollographql.apollo3.network.http.HttpInterceptor
import com.apollographql.apollo3.network.http.HttpNetworkTransport

/** The GraphQL client's HTTP transport for queries and mutations. */
typealias GraphQlClient = HttpNetworkTransport

/**
 * The transport that sends each GraphQL request composed by [composer] through [engine], passing
 * it through [interceptors] in order; [exposeErrorBody] keeps the body of a failed HTTP response
 * on the exception.
 */
fun GraphQlClient(
    composer: HttpRequestComposer,
    engine: HttpEngine,
    interceptors: List<Any?>,
    exposeErrorBody: Boolean
): GraphQlClient = HttpNetworkTransport.Builder()
    .httpRequestComposer(composer)
    .httpEngine(engine)
    .interceptors(interceptors.map { it as HttpInterceptor })
    .exposeErrorBody(exposeErrorBody)
    .build()
