package B0

/** What a GraphQL response adapter is told while reading: Apollo's adapter context. */
typealias p_2 = com.apollographql.apollo3.api.AdapterContext
