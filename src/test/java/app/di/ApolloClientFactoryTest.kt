/*
 * Checks that ApolloClient keeps the query and subscription transports it is given, by identity.
 * Both transports are built on one OkHttpClient and the same server URL. The exact class checks
 * expect a GraphQlClient to be an HttpNetworkTransport at runtime and a RefreshClient a
 * WebSocketNetworkTransport, not subclasses of them. A second test reads the URL back out of a
 * RefreshConfig.
 */
package app.di

import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.ExecutionContext
import com.apollographql.apollo3.api.http.DefaultHttpRequestComposer
import com.apollographql.apollo3.network.http.DefaultHttpEngine
import com.apollographql.apollo3.network.http.HttpNetworkTransport
import com.apollographql.apollo3.network.ws.DefaultWebSocketEngine
import com.apollographql.apollo3.network.ws.SubscriptionWsProtocol
import com.apollographql.apollo3.network.ws.WebSocketNetworkTransport
import kotlinx.coroutines.runBlocking
import network.GraphQlClient
import okhttp3.OkHttpClient
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import refresh.RefreshClient
import refresh.RefreshConfig

class ApolloClientFactoryTest {
    @Test
    fun clientUsesTheGivenTransports() {
        val httpClient = OkHttpClient()
        val serverUrl = "http://localhost/journey-planner/v3/graphql"
        val queries = GraphQlClient(DefaultHttpRequestComposer(serverUrl), DefaultHttpEngine(httpClient), ArrayList(), false)
        val subscriptions = RefreshClient(RefreshConfig(serverUrl, null), ArrayList(), DefaultWebSocketEngine(httpClient), 60000L, SubscriptionWsProtocol.Factory(), null)
        val client = ApolloClient(queries, CustomScalarAdapters.Empty, subscriptions, ArrayList(), ExecutionContext.Empty)

        assertSame(queries, client.networkTransport)
        assertSame(subscriptions, client.subscriptionNetworkTransport)
        assertEquals(HttpNetworkTransport::class.java, client.networkTransport.javaClass)
        assertEquals(WebSocketNetworkTransport::class.java, client.subscriptionNetworkTransport.javaClass)
        // Closing the client ends the test once the identity and class checks have passed.
        client.close()
    }

    @Test
    fun refreshConfigYieldsItsUrl() {
        // Invoking a RefreshConfig suspends, so runBlocking is needed to get the URL it yields.
        assertEquals("wss://example/graphql", runBlocking { RefreshConfig("wss://example/graphql", null)() })
    }
}
