package bindings

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.binding.RootBinding
import viewbinding.ViewBinding

/**
 * The views of one realtime favourite row: the card root, the header with title, subtitle and
 * favourite icon, the subscribe button, and the expandable part with its departure list, empty
 * view and progress bar.
 */
class RealtimeFavoriteBinding(
    val rootBinding: RootBinding,
    val divider: View,
    val expandableLayout: LinearLayout,
    val header: TextView,
    val subtitle: TextView,
    val progressBar: ProgressBar,
    val listHeader: TextView,
    val recyclerView: RecyclerView,
    val favoriteIcon: ImageView,
    val title: TextView,
    val emptyView: ImageView,
    val subscribeButton: ImageView,
) : ViewBinding {
    /** The situation icon ([emptyView]): shown, and opening the situations, when the next departure has any. */
    val actionButton: ImageView get() = emptyView

    // The names the favourites list (app.ticket.list.StopAdapter) binds the row by.

    /** The line's badge ([expandableLayout]): its two-layer background takes the line's colours. */
    val content: View get() = expandableLayout

    /** The line name inside the badge ([header]). */
    val lineNameView: TextView get() = header

    /** Where the line goes ([title]). */
    val destinationView: TextView get() = title

    /** The next departure's time, shown apart from the list ([subtitle]). */
    val nextDepartureView: TextView get() = subtitle

    /** The note above the departures, such as none in the next hours ([listHeader]). */
    val noDeparturesText: TextView get() = listHeader

    /** The departures' list ([recyclerView]). */
    val departureListView: RecyclerView get() = recyclerView

    /** Shown while the departures load ([progressBar]). */
    val loadingIndicator: ProgressBar get() = progressBar

    /** The separator included below the row ([rootBinding]; its view is `badgeView`). */
    val badge: RootBinding get() = rootBinding
}
