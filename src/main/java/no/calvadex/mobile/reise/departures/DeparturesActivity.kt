package no.calvadex.mobile.reise.departures

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.location.Location
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import app.binding.CardErrorListBinding
import app.collect.MultiActionLambda
import app.error.AppError
import app.model.parcel.RealtimeDeparture
import app.network.ApiClient
import app.network.DepartureTimeRange
import app.ui2.AppLog
import app.ui2.SuccessListenerAdapter
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.maps.model.LatLng
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import no.calvadex.mobile.activity.fragment.DispatchingLambda
import no.calvadex.mobile.reise.model.entur.Place
import no.calvadex.mobile.restful.TraceId
import no.calvadex.mobile.reise.network.OfflineException
import java.util.Timer
import java.util.TimerTask
import java.util.UUID

/**
 * The departures from one place (a stop, quay, street or address, handed over under [PLACE]):
 * loaded from the realtime service and loaded again every [REFRESH_INTERVAL_MILLIS] while the
 * screen is shown. With a location fix the toolbar also tells how far away the place is.
 */
class DeparturesActivity : AppCompatActivity() {

    lateinit var place: Place
    private lateinit var binding: CardErrorListBinding
    private val traceId = TraceId("kkdroid-${UUID.randomUUID()}")
    private val adapter = DepartureAdapter()
    private var timer: Timer? = null

    // Built on first use (DispatchingLambda's last case makes the client for this activity).
    private val locationClientHolder = lazy(DispatchingLambda(this, 26))
    private val locationClient: FusedLocationProviderClient
        get() = locationClientHolder.value as FusedLocationProviderClient

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = CardErrorListBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // The screen cannot work without its place, so a missing extra fails fast.
        place = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent.getParcelableExtra(PLACE, Place::class.java)
        } else {
            intent.getParcelableExtra<Parcelable>(PLACE) as? Place
        } ?: throw IllegalStateException("Place needed")

        title = place.name
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        binding.list.adapter = adapter
    }

    override fun onResume() {
        super.onResume()
        requestLocationThenStart()
    }

    override fun onPause() {
        timer?.cancel()
        timer = null
        super.onPause()
    }

    /**
     * The last known location decides whether the timer starts with coordinates; without the
     * location permission it starts without them.
     */
    @SuppressLint("MissingPermission")
    private fun requestLocationThenStart() {
        val granted = ContextCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION) == 0 ||
            ContextCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_COARSE_LOCATION) == 0
        if (!granted) {
            setUpTimer()
            return
        }
        locationClient.lastLocation
            .addOnSuccessListener(SuccessListenerAdapter(MultiActionLambda(this, 18), 3))
            .addOnFailureListener { setUpTimer() }
    }

    /**
     * Loads the departures now and then every [REFRESH_INTERVAL_MILLIS]; [userLocation], when
     * known, puts the distance to the place in the toolbar.
     */
    fun setUpTimer(userLocation: LatLng? = null) {
        supportActionBar?.subtitle = userLocation?.let { formatDistance(it, place.latLng) }
        timer?.cancel()
        timer = Timer("Departures", true).apply {
            schedule(object : TimerTask() {
                override fun run() {
                    runOnUiThread { loadDepartures() }
                }
            }, 0L, REFRESH_INTERVAL_MILLIS)
        }
    }

    private fun formatDistance(from: LatLng, to: LatLng): String {
        val result = FloatArray(1)
        Location.distanceBetween(from.latitude, from.longitude, to.latitude, to.longitude, result)
        val meters = result[0]
        return if (meters < 1000f) "${meters.toInt()} m" else String.format("%.1f km", meters / 1000f)
    }

    private fun loadDepartures() {
        if (isFinishing) return
        val context: Context = this
        lifecycleScope.launch {
            try {
                val departures = withContext(Dispatchers.IO) {
                    ApiClient.fetchDepartures(context, traceId, listOf(place.id), DepartureTimeRange.NINE_HOURS)
                }
                // The service answers a group per line and destination; the place's board lists
                // their departures by time.
                showDepartures(departures.flatMap { it.departures }.sortedBy { it.expectedDepartureTime ?: it.aimedDepartureTime })
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                AppLog.logErrorThrowable(TAG, "Could not load departures for ${place.id}", e)
                // 101 is the offline error; 229 the failed stop-place lookup (as on the map).
                showError(AppError(if (e is OfflineException) 101 else 229))
            }
        }
    }

    private fun showDepartures(departures: List<RealtimeDeparture>) {
        binding.progress.visibility = View.GONE
        binding.card.visibility = View.GONE
        binding.list.visibility = View.VISIBLE
        adapter.submit(departures)
    }

    private fun showError(error: AppError) {
        binding.progress.visibility = View.GONE
        binding.error.showError(error, titleArg = place.name)
        binding.list.visibility = View.GONE
        binding.card.visibility = View.VISIBLE
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    /** Rows of line and destination over the departure time; cancelled ones say so. */
    private class DepartureAdapter : RecyclerView.Adapter<DepartureAdapter.Holder>() {
        private var items: List<RealtimeDeparture> = emptyList()

        class Holder(view: View) : RecyclerView.ViewHolder(view) {
            val title: TextView = view.findViewById<TextView>(android.R.id.text1)!!
            val time: TextView = view.findViewById<TextView>(android.R.id.text2)!!
        }

        @SuppressLint("NotifyDataSetChanged")
        fun submit(departures: List<RealtimeDeparture>) {
            items = departures
            notifyDataSetChanged()
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
            Holder(LayoutInflater.from(parent.context).inflate(android.R.layout.simple_list_item_2, parent, false))

        override fun getItemCount(): Int = items.size

        override fun onBindViewHolder(holder: Holder, position: Int) {
            val departure = items[position]
            val context = holder.itemView.context
            holder.title.text = "${departure.lineId} ${departure.destination}"
            val time = departure.formatDepartureTime(context)
            holder.time.text = if (departure.cancellation) context.getString(android.R.string.cancel) + " " + time else time
        }
    }

    companion object {
        const val PLACE = "PLACE"
        private const val TAG = "DeparturesActivity"
        private const val REFRESH_INTERVAL_MILLIS = 30_000L

        /** Starts the departures screen [T] for [place]. */
        inline fun <reified T : DeparturesActivity> start(context: Context, place: Place) {
            context.startActivity(Intent(context, T::class.java).putExtra(PLACE, place))
        }

        /** A location task's result handed to its listener (see SuccessListenerAdapter). */
        @JvmStatic
        fun handleSuccess(listener: (Any?) -> Any?, result: Any?) {
            listener.invoke(result)
        }
    }
}
