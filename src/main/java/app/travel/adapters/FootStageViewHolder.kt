package app.travel.adapters

import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.binding.LocationPickerBinding
import no.calvadex.mobile.restful.TraceId

/**
 * A walking leg of the stage list. The full location-picker binding keeps the foot layout's views
 * in the order of their ids, the alphabetical order of the row's parts.
 */
class FootStageViewHolder(
    binding: LocationPickerBinding,
    val traceId: TraceId,
) : RecyclerView.ViewHolder(binding.root) {

    /** Lazy, so the context is read from the root only on first use. */
    val context: Context by lazy { binding.root.context }

    val fromGroup: View = binding.start
    val fromTime: TextView = binding.title
    /** Holds a formatted current time so the time column is as wide as a full time. */
    val hiddenMeasureText: TextView = binding.subtitle
    val stageEndsAt: TextView = binding.startLabel as TextView
    val stageStartsAt: TextView = binding.startRow as TextView
    val startGroup: View = binding.end
    val toTime: TextView = binding.startPicker as TextView
    val viewInMap: TextView = binding.endLabel as TextView
    /** Shown instead of [viewInMap] at large font sizes. */
    val viewInMapLargeFont: TextView = binding.endPicker as TextView
    val walkTime: TextView = binding.endRow as TextView
}
