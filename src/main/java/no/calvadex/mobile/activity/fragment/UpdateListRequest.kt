package no.calvadex.mobile.activity.fragment

/**
 * Defaults describe a full immediate redraw that replaces pending requests and restarts regular
 * updates.
 */
data class UpdateListRequest(
    val completeRedraw: Boolean = true,
    val delayMs: Long = 0,
    val removeOtherRequests: Boolean = true,
    val startRegularUpdates: Boolean = true,
    val callback: () -> Unit = {}
) {
    /** [callback], under the name the queued list update runs it by. */
    val onUpdate: () -> Unit get() = callback
}
