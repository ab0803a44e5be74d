package refresh

import com.apollographql.apollo3.api.http.HttpHeader
import com.apollographql.apollo3.network.ws.WebSocketEngine
import com.apollographql.apollo3.network.ws.WebSocketNetworkTransport
import com.apollographql.apollo3.network.ws.WsProtocol

/** The GraphQL client's web socket transport for subscriptions. */
typealias RefreshClient = WebSocketNetworkTransport

/**
 * The subscription transport for [config]'s server, sending [headers] when the socket opens
 * through [engine]; the socket closes after [idleTimeoutMillis] without subscriptions. A null
 * [reopenWhen] never reopens a socket that failed.
 */
fun RefreshClient(
    config: RefreshConfig,
    headers: List<Any?>,
    engine: WebSocketEngine,
    idleTimeoutMillis: Long,
    protocol: WsProtocol.Factory,
    reopenWhen: (suspend (Throwable, Long) -> Boolean)?
): RefreshClient {
    val builder = WebSocketNetworkTransport.Builder()
        .serverUrl { config() }
        .headers(headers.map { it as HttpHeader })
        .webSocketEngine(engine)
        .idleTimeoutMillis(idleTimeoutMillis)
        .protocol(protocol)
    if (reopenWhen != null) builder.reopenWhen(reopenWhen)
    return builder.build()
}
