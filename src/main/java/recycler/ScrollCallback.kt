package recycler

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import no.calvadex.mobile.view.module.realtime.RealtimeFavoriteItem

/**
 * Scroll listener of a list inside a view, [kind] naming the view held in [target]:
 *  1  RealtimeFavoriteItem: the divider above its departures shows while the departure list is
 *     scrolled away from its start, so the scrolled rows read as passing under the row's header.
 */
class ScrollCallback(private val target: Any, private val kind: Int) : RecyclerView.OnScrollListener() {
    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        when (kind) {
            1 -> {
                val atStart = !recyclerView.canScrollVertically(-1) && !recyclerView.canScrollHorizontally(-1)
                (target as RealtimeFavoriteItem).binding.divider.visibility = if (atStart) View.INVISIBLE else View.VISIBLE
            }
            else -> throw IllegalArgumentException("No scroll step for kind $kind")
        }
    }
}
