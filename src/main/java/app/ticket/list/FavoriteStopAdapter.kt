/*
 * Shows one favourite's realtime departures as rows, each with a formatted time and an icon that
 * marks cancelled, realtime or scheduled departures. The favourite row hands its departures to
 * [differ], which casts them and passes them to the ListAdapter diffing, so only the rows that
 * changed are rebound. Binding first restores a row's normal look and then applies the cancelled
 * or realtime styling, because a recycled row keeps whatever the previous departure set.
 */
package app.ticket.list

import no.calvadex.mobile.R
import android.content.res.ColorStateList
import android.graphics.Paint
import android.graphics.drawable.AnimationDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.binding.RowFavoriteBinding
import app.model.parcel.RealtimeDeparture
import favorites.FavoriteIconState

class FavoriteStopAdapter(
    config: DiffUtil.ItemCallback<RealtimeDeparture>,
) : ListAdapter<RealtimeDeparture, RecyclerView.ViewHolder>(config) {

    /** An adapter comparing its departures as [callback] does (its departure kind). */
    @Suppress("UNCHECKED_CAST")
    constructor(callback: ItemDiffCallback) : this(callback as DiffUtil.ItemCallback<RealtimeDeparture>)

    /** Takes the departures for the list, as the favourite row hands them over. */
    val differ: Differ = Differ()

    /** Text colours of a freshly inflated departure time, restored on rows that are not cancelled. */
    private var defaultTimeColors: ColorStateList? = null

    inner class Differ {
        /** Shows [list] (departures) once diffed against the shown one; [commitCallback] runs after. */
        fun submitList(list: List<*>?, commitCallback: Runnable?) {
            // Each element is cast one by one, so a list holding anything but RealtimeDeparture
            // throws ClassCastException before anything is shown. A null list is passed on as
            // null.
            this@FavoriteStopAdapter.submitList(list?.map { it as RealtimeDeparture }, commitCallback)
        }
    }


    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val rowViewHolder = holder as? RowViewHolder ?: return
        val realtimeDeparture: RealtimeDeparture = getItem(position) ?: return
        val view = rowViewHolder.view
        val binding = RowFavoriteBinding.bind(view)
        binding.departureTime.text = realtimeDeparture.formatDepartureTime(view.context)
        // The first row ever bound is freshly inflated, so its colours are the layout's own.
        // Caching them here lets a recycled row that once showed a cancelled departure get those
        // colours back.
        val timeColors = defaultTimeColors ?: binding.departureTime.textColors.also { defaultTimeColors = it }
        if (realtimeDeparture.cancelled) {
            binding.realtimeIcon.visibility = View.GONE
            binding.departureTime.setTextColor(
                ContextCompat.getColor(view.context, R.color.realtime_cancelled)
            )
            // Strike-through is added with a bitwise or, so the other paint flags stay set.
            // Cancelled rows end here, with no realtime icon.
            binding.departureTime.paintFlags =
                binding.departureTime.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
            return
        }
        binding.realtimeIcon.visibility = View.VISIBLE
        binding.departureTime.setTextColor(timeColors)
        // Rows are recycled, so the strike-through and the hidden icon left by a cancelled
        // departure are undone before a live one is styled.
        binding.departureTime.paintFlags =
            binding.departureTime.paintFlags and Paint.STRIKE_THRU_TEXT_FLAG.inv()
        // Only a realtime departure with an expected time gets the animated icon. Its background
        // must be an animation list for the cast below to succeed, and the animation is started on
        // every bind.
        if (realtimeDeparture.isRealtime && realtimeDeparture.expectedTime != null) {
            binding.realtimeIcon.setBackgroundResource(FavoriteIconState.FAVORITE_CHECKED.animatedIconRes)
            (binding.realtimeIcon.background as AnimationDrawable).start()
            return
        }
        binding.realtimeIcon.setBackgroundResource(FavoriteIconState.FAVORITE_CHECKED.iconRes)
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        return RowViewHolder(layoutInflater.inflate(R.layout.row_favorite, parent, false))
    }

}
