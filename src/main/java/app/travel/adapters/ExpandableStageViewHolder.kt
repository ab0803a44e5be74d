package app.travel.adapters

import android.content.Context
import android.content.res.Resources
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.binding.ContentBinding
import no.calvadex.mobile.reise.travel.stages.ExpandState
import no.calvadex.mobile.reise.travel.stages.Expandable

/**
 * The folded row of a leg's intermediate stops, with the button that expands or collapses them.
 * [onExpand] gets the row and the state it should take. The row binding keeps the collapsed
 * layout's views in the order of their ids, the alphabetical order of the row's parts.
 */
class ExpandableStageViewHolder(
    val onExpand: (Expandable, ExpandState) -> Unit,
    binding: ContentBinding,
) : RecyclerView.ViewHolder(binding.root) {

    val contextLazy: Lazy<Context> = lazy { binding.root.context }
    val resourcesLazy: Lazy<Resources> = lazy { binding.root.resources }

    val bottomLine: View = binding.container
    val expandButton: TextView = binding.titleView
    /** Holds a formatted current time so the time column is as wide as a full time. */
    val hiddenMeasureText: TextView = binding.subtitleView
    val middleLine: View = binding.footerView
    val topLine: View = binding.actionView
    /** Stands in for the middle line while the stops are folded. */
    val zigzag: ImageView = binding.icon

    /** Shows [icon] at the end of the expand button, after its stop count. */
    fun setButtonIcon(icon: Drawable) {
        expandButton.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, icon, null)
    }
}
