package app.tasks

import android.view.View
import android.widget.FrameLayout
import androidx.core.widget.NestedScrollView
import no.calvadex.mobile.view.module.PurchaseDetailsView

/**
 * The step a purchase's details run once their expand has taken effect ([kind] 1, the only one
 * posted): the details' scroll view scrolls so that the show-details [button]'s bottom edge is at
 * its top, bringing the opened section under the button into view, as the collapse step scrolls
 * back to the same place.
 */
class DetailsViewTask(
    private val kind: Int,
    private val detailsView: PurchaseDetailsView,
    private val button: View,
) : Runnable {
    override fun run() {
        if (kind != 1) return
        val scrollView = detailsView.scrollView ?: return
        smoothScrollBy(scrollView, 0 - scrollView.scrollX, button.bottom - scrollView.scrollY)
    }
}

/**
 * Scrolls [scrollView] by [dx], [dy]: smoothly where it is a [NestedScrollView], at once for any
 * other frame.
 */
fun smoothScrollBy(scrollView: FrameLayout, dx: Int, dy: Int) {
    if (scrollView is NestedScrollView) {
        scrollView.smoothScrollBy(dx, dy)
    } else {
        scrollView.scrollBy(dx, dy)
    }
}
