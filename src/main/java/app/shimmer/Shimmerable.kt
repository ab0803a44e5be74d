package app.shimmer

/**
 * A view that can show a shimmering placeholder while its content loads; a button in progress
 * starts it on its visible children and stops it on all of them.
 */
interface Shimmerable {
    val isShimmering: Boolean

    fun startShimmer()

    fun stopShimmer()
}
