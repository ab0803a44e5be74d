package refresh

/** Something whose content can be loaded again on request ([refresh]). */
fun interface Refresher {
    fun refresh()

    companion object {
        /** Runs [refresher]'s refresh, as a posted or deferred step calls it. */
        @JvmStatic
        fun refresh(refresher: Refresher) = refresher.refresh()
    }
}
