package app.adapters

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.binding.PlaceItemBinding
import app.ui.delegate.SearchPlaceListener
import no.calvadex.mobile.R
import no.calvadex.mobile.db.AppDatabase
import no.calvadex.mobile.reise.model.entur.StopPlace
import no.calvadex.mobile.reise.search.stoplist.StopListActivity
import no.calvadex.mobile.restful.TraceId
import util.StringUtils

/**
 * The stops near a place, one search row each (name, locality and the icon of the stop's main
 * transport mode); a tapped row goes to [listener], its trailing image opens the stop's menu.
 */
class StopListAdapter(
    val context: Context,
    val db: AppDatabase,
    val traceId: TraceId,
) : RecyclerView.Adapter<StopListAdapter.StopViewHolder>() {

    var listener: SearchPlaceListener? = null

    private val stops = ArrayList<StopPlace>()

    /** The stop list's adapter: its database, a fresh trace id, and the screen as the listener. */
    constructor(activity: StopListActivity) :
        this(activity, activity.db, TraceId(StringUtils.build(StringBuilder("kkdroid-")))) {
        listener = activity
    }

    /** Shows [stops] in place of the rows shown before. */
    fun setDissolve(stops: List<StopPlace>) {
        this.stops.clear()
        this.stops.addAll(stops)
        notifyDataSetChanged()
    }

    /**
     * The rows' stops, as the background diff of a new stop list reads them and then refills them
     * in place before handing the diff's updates to this adapter.
     */
    @Suppress("UNCHECKED_CAST")
    val f: ArrayList<Any>
        get() = stops as ArrayList<Any>

    override fun getItemCount(): Int = stops.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): StopViewHolder =
        StopViewHolder(
            PlaceItemBinding.bind(LayoutInflater.from(parent.context).inflate(R.layout.search_place_row, parent, false))
        )

    override fun onBindViewHolder(holder: StopViewHolder, position: Int) {
        val stop = stops[position]
        val binding = holder.binding
        binding.nameText.text = stop.name
        (binding.subtitleText as TextView).apply {
            text = stop.locality
            visibility = if (stop.locality.isBlank()) View.GONE else View.VISIBLE
        }
        (binding.iconImage as ImageView).setImageResource(stop.icon)
        binding.root.setOnClickListener { listener?.onSearchPlaceClicked(stop) }
        // The row's trailing image opens the stop's menu: its departures, or a trip from or to it.
        (binding.imageView as ImageView).apply {
            setImageResource(R.drawable.ic_more_vert)
            visibility = View.VISIBLE
            setOnClickListener(stop.getMenuClickListener(context as Activity, traceId))
        }
    }

    class StopViewHolder(val binding: PlaceItemBinding) : RecyclerView.ViewHolder(binding.root)
}
