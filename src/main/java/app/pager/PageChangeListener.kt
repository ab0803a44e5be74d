package app.pager

/**
 * Told when a paged view (the route card's tabs) scrolls between pages and settles on one.
 */
interface PageChangeListener {
    fun onPageScrollStateChanged(state: Int)

    fun onPageScrolled(position: Int, positionOffset: Float)

    fun onPageSelected(position: Int)
}
