package app.travel.adapters

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import androidx.recyclerview.widget.RecyclerView
import app.binding.TripDetailsBinding
import no.calvadex.mobile.R
import no.calvadex.mobile.restful.TraceId

/**
 * The departure row of a transport leg: the stop, the line and its situations and notices. The
 * binding's views come in the order of their ids in the from-stage layout, which is the
 * alphabetical order of the row's parts.
 */
class FromStageViewHolder(
    binding: TripDetailsBinding,
    val traceId: TraceId,
) : RecyclerView.ViewHolder(binding.root) {

    /** Lazy, so the context is read from the root only on first use. */
    val context: Context by lazy { binding.root.context }

    val bottomLine: View = binding.firstView
    val fromTimeAimed: TextView = binding.firstText
    val fromTimeExpected: TextView = binding.secondText
    val headSign: TextView = binding.thirdText
    /** Holds a formatted current time so the time column is as wide as a full time. */
    val hiddenMeasureText: TextView = binding.fourthText
    val line: View = binding.secondView
    val lineIcon: ImageView = binding.firstImage
    val noticeArea: View = binding.thirdView
    val noticeGroup: Group = binding.firstGroup
    val noticeHeader: TextView = binding.fifthText
    val noticeIcon: ImageView = binding.secondImage
    val platformCircleText: TextView = binding.sixthText
    val platformOrTrackText: TextView = binding.seventhText
    val situationArea: View = binding.fourthView
    val situationGroup: Group = binding.secondGroup
    val situationHeader: TextView = binding.eighthText
    val stageStartIndicator: View = binding.fifthView
    val stageStartsAt: TextView = binding.ninthText
    // The binding checks this text but keeps no field for it.
    val stageStartsAtCopy: TextView = checkNotNull(binding.root.findViewById<TextView>(R.id.trip_details_view_3))
    val tariffZone: TextView = binding.tenthText
}
