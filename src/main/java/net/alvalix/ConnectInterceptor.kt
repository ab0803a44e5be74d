/*
 * Opens a connection for the current call inside OkHttp's interceptor chain and hands the rest of
 * the chain an exchange bound to it. It checks the call's state under the call's lock and asks the
 * call's exchange finder for a connection and codec. Connect failures are recorded on the finder.
 * It then stores the new exchange on the call, marks both bodies open and proceeds with a copy of
 * the chain that carries the exchange.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package net.alvalix

import okhttp3.Interceptor as RouteInterceptor
import okhttp3.Response as RouteResponse
import java.io.IOException
import okhttp3.internal.http.RealInterceptorChain as RouteChain
import okhttp3.internal.connection.RouteException

object ConnectInterceptor : RouteInterceptor {
    override fun intercept(chain: RouteInterceptor.Chain): RouteResponse {
        chain as RouteChain
        val call = chain.call
        // The call must still expect exchanges and have no request or response body open before a
        // new exchange starts.
        synchronized(call) {
            check(call.expectMoreExchanges) { "released" }
            check(!call.responseBodyOpen) { "Check failed." }
            check(!call.requestBodyOpen) { "Check failed." }
        }
        val exchangeFinder = call.exchangeFinder!!
        val client = call.client
        val codec =
            try {
                // The last flag is true for every request method other than GET.
                exchangeFinder.find(chain.connectTimeoutMillis, chain.readTimeoutMillis, chain.writeTimeoutMillis, client.pingIntervalMillis, client.retryOnConnectionFailure, chain.request.method != "GET").connect(client, chain)
            } catch (connectException: RouteException) {
                // The failure is recorded on the finder before any exception leaves, and a plain
                // IOException is rethrown wrapped in a RouteException.
                exchangeFinder.trackFailure(connectException.lastConnectException)
                throw connectException
            } catch (ioException: IOException) {
                exchangeFinder.trackFailure(ioException)
                throw RouteException(ioException)
            }
        val exchange = RouteExchange(call, call.eventListener, exchangeFinder, codec)
        call.exchange = exchange
        call.exchangeRef = exchange
        // Both bodies count as open from here until the exchange releases them.
        synchronized(call) {
            call.requestBodyOpen = true
            call.responseBodyOpen = true
        }
        // An expired call fails here with "Canceled" rather than sending the request.
        if (call.expired) throw IOException("Canceled")
        return chain.copy(exchange = exchange).proceed(chain.request)
    }
}
