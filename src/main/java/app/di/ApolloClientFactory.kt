package app.di

import com.apollographql.apollo3.ApolloClient
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.ExecutionContext
import com.apollographql.apollo3.interceptor.ApolloInterceptor
import com.apollographql.apollo3.network.NetworkTransport

/**
 * The GraphQL client over [networkTransport] for queries and [subscriptionNetworkTransport] for
 * subscriptions, as the bindings here assemble it.
 */
internal fun ApolloClient(
    networkTransport: NetworkTransport,
    customScalarAdapters: CustomScalarAdapters,
    subscriptionNetworkTransport: NetworkTransport,
    interceptors: List<Any?>,
    executionContext: ExecutionContext
): ApolloClient = ApolloClient.Builder()
    .networkTransport(networkTransport)
    .subscriptionNetworkTransport(subscriptionNetworkTransport)
    .customScalarAdapters(customScalarAdapters)
    .interceptors(interceptors.map { it as ApolloInterceptor })
    .executionContext(executionContext)
    .build()
