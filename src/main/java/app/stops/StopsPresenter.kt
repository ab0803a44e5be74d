package app.stops

import com.apollographql.apollo3.ApolloClient
import io.reactivex.disposables.CompositeDisposable

class StopsPresenter(
  internal val apollo: ApolloClient,
) {
  /**
   * Must be set before any handler runs, or reading it throws
   * UninitializedPropertyAccessException.
   */
  lateinit var view: StopsView

  internal val disposables = CompositeDisposable()

  private val timeoutMillis = 10L
}
