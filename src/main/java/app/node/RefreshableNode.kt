package app.node

/**
 * A node that can bring itself up to date on request.
 */
interface RefreshableNode {
    fun refresh()
}
