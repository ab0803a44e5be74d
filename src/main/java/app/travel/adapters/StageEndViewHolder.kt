/*
 * Holds the views of one end-of-stop row from a compact location picker binding, exposing each
 * under a row-specific name that differs from the binding property it reads, such as fromTime
 * reading title.
 */
package app.travel.adapters

import android.content.Context
import android.view.View
import android.widget.TextView
import app.binding.LocationPickerBinding
import androidx.recyclerview.widget.RecyclerView.ViewHolder as BaseViewHolder

class StageEndViewHolder(binding: LocationPickerBinding) : BaseViewHolder(binding.root) {
    private val compactBinding = LocationPickerBinding.bindCompact(binding.root)
    val context: Context by lazy { binding.root.context }
    val hiddenMeasureText: TextView = compactBinding.startLocation
    val expectedTime: TextView = compactBinding.subtitle
    val fromTime: TextView = compactBinding.title
    val line: View = compactBinding.endLocation
    val stageEndIndicator: View = compactBinding.startPicker
    val stageEndsAt: TextView = compactBinding.ticketPanel
    val stageEndsAtSub: TextView = compactBinding.fromPanel
    /**
     * Both casts throw ClassCastException when the holder is built if endRow or startRow is not a
     * TextView in the inflated layout.
     */
    val platformOrTrackText: TextView = compactBinding.endRow as TextView
    val platformCircleText: TextView = compactBinding.startRow as TextView
    val tariffZoneText: TextView = compactBinding.toPanel
}
