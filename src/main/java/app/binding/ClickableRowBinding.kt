package app.binding

import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import viewbinding.ViewBinding

/**
 * The views of a clickable row (clickable_row), in the order the row looks them up, under the
 * names the row reads them by: the bottom border ([topLine]), the [label] ([subtitleView]), the
 * left icon ([titleView]), the offline panel ([primaryButton]), the tappable panel ([errorView]),
 * the container of the trailing control ([secondaryButton]), the sub-label ([timeView]), the top
 * border ([panel]) and the [progress] spinner.
 */
class ClickableRowBinding(
    val topLine: RootBinding,
    val label: TextView,
    val titleView: ImageView,
    val primaryButton: FrameLayout,
    val errorView: RelativeLayout,
    val secondaryButton: FrameLayout,
    val timeView: TextView,
    val panel: RootBinding,
    val progress: RootBinding,
) : ViewBinding {
    /** The row's label, as the row's text setters read it. */
    val subtitleView: TextView
        get() = label
}
