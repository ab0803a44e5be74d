package app.refresh

/**
 * A source whose data is loaded again on a refresh, in a suspending call; the continuations in
 * app.datastore resume [loadSource] after it suspends.
 */
interface RefreshSource {
    suspend fun loadSource(request: Any?): Any?
}
