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
}
