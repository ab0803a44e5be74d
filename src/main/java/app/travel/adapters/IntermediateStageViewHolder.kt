package app.travel.adapters

import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.binding.SummaryBinding

/**
 * An intermediate stop of a leg. The summary binding keeps the layout's views in the order of
 * their ids, the alphabetical order of the row's parts.
 */
class IntermediateStageViewHolder(binding: SummaryBinding) : RecyclerView.ViewHolder(binding.root) {

    /** Lazy, so the context is read from the root only on first use. */
    val context: Context by lazy { binding.root.context }

    val bottomLine: View = binding.firstView
    /** Says whether the stop is for boarding or alighting only. */
    val details: TextView = binding.firstText
    val fromTime: TextView = binding.secondText
    val legIndicator: View = binding.secondView
    /** Holds a formatted current time so the time column is as wide as a full time. */
    val hiddenMeasureText: TextView = binding.thirdText
    val stageIndicator: View = binding.thirdView
    val stageStartsAt: TextView = binding.fourthText
    val tariffZone: TextView = binding.fifthText
    val topLine: View = binding.fourthView
}
