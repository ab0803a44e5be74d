package app.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.binding.PlaceItemBinding
import app.ui.delegate.SearchPlaceListener
import no.calvadex.mobile.R
import no.calvadex.mobile.reise.model.entur.StopPlace

/**
 * The stops near a picked place, one place row each (name, locality and the stop's icon); a tap
 * on a row goes to [listener].
 */
class StopListAdapter(private val listener: SearchPlaceListener) : RecyclerView.Adapter<StopListAdapter.StopViewHolder>() {

    private var stops: List<StopPlace> = emptyList()

    /** Shows [stops] in place of the rows shown so far. */
    fun setDissolve(stops: List<StopPlace>) {
        this.stops = stops
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = stops.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): StopViewHolder =
        StopViewHolder(PlaceItemBinding.bind(LayoutInflater.from(parent.context).inflate(R.layout.search_item_delegate_3, parent, false)))

    override fun onBindViewHolder(holder: StopViewHolder, position: Int) {
        val stop = stops[position]
        holder.binding.nameText.text = stop.name
        (holder.binding.subtitleText as TextView).text = stop.locality
        (holder.binding.iconImage as ImageView).setImageResource(stop.icon)
        holder.binding.root.setOnClickListener { listener.onSearchPlaceClicked(stop) }
    }

    class StopViewHolder(val binding: PlaceItemBinding) : RecyclerView.ViewHolder(binding.root)
}
