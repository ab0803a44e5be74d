package app.binding

import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import viewbinding.ViewBinding

/**
 * The views of a purchase suggestion row (purchase_suggestion_panel), in the order the suggestion
 * panel looks them up, under the names the panel and the purchase list's holder read them by: the
 * product icon ([iconView]), the pickup-code label ([embossView]), the subtitle ([timeView]), the
 * row itself ([panel]), the check icon's frame ([primaryButton]), the loading part ([progress]),
 * the price ([secondaryButton]), the name ([errorView]) and the zones ([zoneMap]).
 */
class SuggestionPanelBinding(
    val iconView: ImageView,
    val embossView: TextView,
    val timeView: TextView,
    val panel: ConstraintLayout,
    val primaryButton: FrameLayout,
    val progress: RootBinding,
    val secondaryButton: TextView,
    val errorView: TextView,
    val zoneMap: TextView,
) : ViewBinding
