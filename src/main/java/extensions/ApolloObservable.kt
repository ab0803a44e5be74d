package extensions

import com.apollographql.apollo3.ApolloCall
import com.apollographql.apollo3.api.ApolloResponse
import com.apollographql.apollo3.api.Operation
import com.apollographql.apollo3.rx2.rxFlowable
import io.reactivex.Observable

/** The responses of this GraphQL call as an Rx stream; the call runs when it is subscribed to. */
fun <D : Operation.Data> ApolloCall<D>.toObservable(): Observable<ApolloResponse<D>> =
    rxFlowable().toObservable()
