/*
 * Holds one shimmer card row of the travel list, keeping its seven bike-stage text views in fields
 * so binding code can fill them without looking views up again.
 */
package app.travel.adapters

import android.content.Context
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.binding.ShimmerCardBinding
import no.calvadex.mobile.restful.TraceId

class TravelStageBikeViewHolder(
  binding: ShimmerCardBinding,
  val traceId: TraceId,
) : RecyclerView.ViewHolder(binding.root) {

  /**
   * The context is read from the root view on first access and reused after that.
   */
  val context: Context by lazy { binding.root.context }

  val bikeStageStartsAt: TextView
  val bikeStageEndsAt: TextView
  val bikeFromTime: TextView
  val bikeToTime: TextView
  val bikeTime: TextView
  val bikeHiddenMeasureText: TextView
  val bikeViewInMap: TextView

  /**
   * The fields are assigned once, when the holder is constructed.
   */
  init {
    // Views are looked up again from the root layout
    val views = ShimmerCardBinding.bind(binding.root)
    bikeStageStartsAt = views.travelStageBikeStageStartsAt
    bikeStageEndsAt = views.travelStageBikeStageEndsAt
    bikeFromTime = views.travelStageBikeFromTime
    bikeToTime = views.travelStageBikeToTime
    bikeTime = views.travelStageBikeTime
    bikeHiddenMeasureText = views.travelStageBikeHiddenMeasureText
    bikeViewInMap = views.travelStageBikeViewInMap
  }
}
