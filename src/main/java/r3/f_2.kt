@file:OptIn(com.apollographql.apollo3.annotations.ApolloInternal::class)

package r3

/** Apollo's multipart body of an operation with file uploads. */
typealias f_2 = com.apollographql.apollo3.api.http.UploadsHttpBody
