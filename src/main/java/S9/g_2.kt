package S9

/** A prepared Apollo call (query, mutation or subscription), whatever data it answers with. */
typealias g_2 = com.apollographql.apollo3.ApolloCall<*>
