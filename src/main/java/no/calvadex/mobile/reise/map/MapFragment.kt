/*
 * Shows a journey on a Google map inside a fragment: the legs are drawn as clickable dark grey
 * lines, the search's from and to places get markers, and quays get markers only when zoomed in.
 * The search and the optional bicycle leg are read from the activity's intent whenever they are
 * needed. onCreate builds a MapPresenter and gives it this fragment as its view, and onViewCreated
 * loads the map asynchronously and draws once the map arrives. The static companion helpers take
 * the fragment as an argument and serve as click handlers, posted actions and redraw steps. Most
 * of them first check for the map or the view binding. The camera position and the MapView's own
 * state are carried through recreation in the saved-instance bundle.
 */
package no.calvadex.mobile.reise.map

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import app.binding.MapContainerLayoutBinding
import app.bridge.NotificationAction
import app.error.AppError
import app.map.marker.MarkerIconTarget
import app.map.marker.PlaceMarkerIcon
import app.map.marker.QuayMarkerIcon
import com.apollographql.apollo3.ApolloClient
import com.google.android.gms.location.LocationServices
import com.google.android.gms.maps.CameraUpdate
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.gms.maps.model.Polyline
import com.google.android.gms.maps.model.PolylineOptions
import no.calvadex.mobile.R
import no.calvadex.mobile.activity.fragment.BaseScreenFragment
import no.calvadex.mobile.reise.model.entur.BicycleLeg
import no.calvadex.mobile.reise.model.entur.Leg
import no.calvadex.mobile.reise.model.entur.MyPlace
import no.calvadex.mobile.reise.model.entur.Place
import no.calvadex.mobile.reise.model.entur.Quay
import no.calvadex.mobile.reise.model.entur.TravelSearch
import no.calvadex.mobile.reise.travel.map.TravelMapActivity

/**
 * The travel map: draws a journey (the legs of the search's trip, or the one bicycle leg it was
 * opened with) as lines between its from and to places, follows the user's location on request,
 * switches the map type, and shows the map's errors in its notification panel. The presenter
 * fills in the places around; [MapView2] is what it sees of this screen.
 */
class MapFragment : Hilt_MapFragment(R.layout.map_container_layout), MapView2 {

    /**
     * Both must be set before onCreate runs, because onCreate passes them to the presenter;
     * reading a lateinit property that is still unset throws.
     */
    lateinit var mapApi: MapApi
    lateinit var apolloClient: ApolloClient

    /**
     * Holds the view binding only from onViewCreated to onDestroyView; outside that window binding
     * throws, so callbacks that can arrive late read _binding and return on null.
     */
    private var _binding: MapContainerLayoutBinding? = null
    private val binding: MapContainerLayoutBinding get() = _binding ?: throw IllegalStateException("No view")

    /**
     * Built in onCreate, so it outlives each view; its disposables are cleared only in onDestroy.
     */
    private lateinit var presenter: MapPresenter
    /**
     * Null until getMapAsync delivers the map, and null again after onDestroyView; the drawing
     * paths check it before touching the map.
     */
    private var googleMap: GoogleMap? = null
    /**
     * Place markers, found again by their tag, which getMarker sets to the place id.
     */
    private val markers = ArrayList<MarkerIconTarget>()
    /**
     * Kept apart from the place markers so drawQuaysIfCorrectZoomLevel can replace quay markers
     * without touching the others.
     */
    private val quayMarkers = ArrayList<MarkerIconTarget>()
    /**
     * Lines drawn by reloadPlaces, each tagged with its Leg.
     */
    private val polylines = ArrayList<Polyline>()
    /**
     * The tapped line, drawn at SELECTED_LINE_WIDTH until clearSelection narrows it again.
     */
    private var selectedPolyline: Polyline? = null
    /**
     * Camera from before recreation; restoreCameraPosition applies it once and then clears it.
     */
    private var savedCamera: CameraPosition? = null

    /**
     * Read from the intent on every access, so it is null when the fragment is detached or the
     * extra is missing.
     */
    private val search: TravelSearch?
        get() = activity?.intent?.getParcelableExtra(EXTRA_SEARCH)
    /**
     * Present only when createIntent was given a leg.
     */
    private val bicycleLeg: BicycleLeg?
        get() = activity?.intent?.getParcelableExtra(EXTRA_LEG)

    /** The journey's legs: the single bicycle leg when one was given, else the trip's legs. */
    private val legs: List<Leg>
        get() = bicycleLeg?.let { listOf(it) } ?: search?.tripPattern?.legs.orEmpty()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Held for restoreCameraPosition, because the map does not exist yet at this point.
        savedCamera = savedInstanceState?.getParcelable(STATE_CAMERA)
        // The presenter reports back through its view, so it gets this fragment as its MapView2 at
        // once.
        presenter = MapPresenter(mapApi, apolloClient).also { it.view = this }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // From here until onDestroyView, _binding is non-null.
        val binding = MapContainerBinder.bind(view).also { _binding = it }
        // The MapView needs its own lifecycle calls, starting with onCreate and the bundle it
        // saved earlier under STATE_MAP.
        binding.map.onCreate(savedInstanceState?.getBundle(STATE_MAP))
        binding.myLocationButton.setOnClickListener(MapClickListener(this, 0))
        // These two buttons may be absent from the layout, hence the nullable lookup.
        view.findViewById<View>(R.id.location_info_button)?.setOnClickListener(MapClickListener(this, 1))
        view.findViewById<View>(R.id.map_type_button)?.setOnClickListener(MapClickListener(this, 2))
        binding.focusedItem.setOnClickListener(MapClickListener(this, 3))
        // The map arrives later, on the main thread; listeners and drawing wait for it.
        binding.map.getMapAsync { map ->
            googleMap = map
            // The screen's own location button replaces the map's built-in one.
            map.uiSettings.isMyLocationButtonEnabled = false
            // The stored type written by onLayersClicked wins; with none stored, the road map is
            // used.
            map.mapType = MapIcons.getMapPreferences(requireActivity()).getInt(PREF_MAP_TYPE, GoogleMap.MAP_TYPE_NORMAL)
            // A single object handles both taps on the map and taps on lines.
            val listener = MapEventListener(this)
            map.setOnMapClickListener(listener)
            map.setOnPolylineClickListener(listener)
            // Called here because reloadPlaces returns at once while googleMap is still null.
            reloadPlaces(this)
            // Padding waits for the focused item's height, known after layout.
            view.post(MapActionRunnable(this, 2))
            view.post(MapActionRunnable(this, 6))
        }
    }

    override fun onResume() {
        super.onResume()
        // The view may already be gone, in which case there is no MapView to resume.
        _binding?.map?.onResume()
    }

    override fun onPause() {
        // The MapView is paused before the fragment's own onPause.
        _binding?.map?.onPause()
        super.onPause()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Saved only when the map has loaded; otherwise nothing is stored, and the journey is
        // framed again after recreation.
        googleMap?.cameraPosition?.let { outState.putParcelable(STATE_CAMERA, it) }
        // The MapView's state goes into its own bundle, which onViewCreated hands back to it.
        _binding?.map?.let { map -> outState.putBundle(STATE_MAP, Bundle().also { map.onSaveInstanceState(it) }) }
    }

    override fun onLowMemory() {
        super.onLowMemory()
        _binding?.map?.onLowMemory()
    }

    override fun onDestroyView() {
        // The map dies with the view while the fragment may live on, so its markers and lines are
        // forgotten here rather than carried over to the next map.
        _binding?.map?.onDestroy()
        googleMap = null
        markers.clear()
        quayMarkers.clear()
        polylines.clear()
        selectedPolyline = null
        _binding = null
        super.onDestroyView()
    }

    override fun onDestroy() {
        // Pending presenter work stops only when the fragment itself is destroyed, not when its
        // view is.
        presenter.disposables.clear()
        super.onDestroy()
    }

    @Deprecated("Deprecated in Java")
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // A grant of either permission is enough; the follow-up is posted so it runs after this
        // callback returns.
        if (requestCode == RP_ACCESS_FINE_LOCATION && grantResults.any { it == PackageManager.PERMISSION_GRANTED }) {
            view?.post(MapActionRunnable(this, 1))
        }
    }

    /**
     * Either fine or coarse location counts; without a context the answer is no.
     */
    private fun hasLocationPermission(): Boolean {
        val context = context ?: return false
        return ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED ||
            ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED
    }

    // MapView2: what the presenter draws through.

    override fun drawQuaysIfCorrectZoomLevel(places: List<*>) {
        val map = googleMap ?: return
        val activity = activity ?: return
        // Old quay markers are removed on every call, even when the zoom is now too far out to
        // draw new ones.
        quayMarkers.forEach { it.marker.remove() }
        quayMarkers.clear()
        // Quays crowd the map further out, so they are drawn close in only.
        if (map.cameraPosition.zoom < QUAY_ZOOM_LEVEL) return
        // Items in places that are not Quay instances are ignored.
        for (quay in places.filterIsInstance<Quay>()) {
            // A quay whose marker could not be added is skipped.
            val marker = map.addMarker(MarkerOptions().position(quay.latLng).title(quay.name)) ?: continue
            quayMarkers += QuayMarkerIcon(activity, marker, quay).also { it.updateIcon() }
        }
    }

    /**
     * Returns the live list, so the caller sees later additions and removals.
     */
    override fun getMapMarkers(): List<MarkerIconTarget> = markers

    /** Puts [place] on the map, unless a marker for it is there already. */
    override fun getMarker(place: Place): MarkerIconTarget? {
        // The tag lookup makes a repeated call for the same place id return the existing marker,
        // so each id is marked only once.
        markers.firstOrNull { it.marker.tag == place.id }?.let { return it }
        val map = googleMap ?: return null
        val activity = activity ?: return null
        val marker: Marker = map.addMarker(MarkerOptions().position(place.latLng).title(place.name)) ?: return null
        // This tag is what the lookup above matches on.
        marker.tag = place.id
        return PlaceMarkerIcon(activity, marker, place).also {
            it.updateIcon()
            markers += it
        }
    }

    override fun moveOrAnimateCamera(update: CameraUpdate, move: Boolean) {
        val map = googleMap ?: return
        // move jumps straight to the new view; otherwise the camera animates there. Without a map
        // the update is dropped.
        if (move) map.moveCamera(update) else map.animateCamera(update)
    }

    override fun onError(error: AppError) {
        val binding = _binding ?: return
        val context = context ?: return
        // The error's code is kept on the panel so that onErrorResolved hides the panel only for
        // this error.
        binding.notificationPanel.tag = error.code
        binding.notificationPanel.title = error.title(context, null)
        binding.notificationPanel.message = error.description(context, null)
        // Turns off any progress indicator, so the error shows in its place.
        binding.notificationPanel.setInProgress(false)
        binding.notificationPanel.visibility = View.VISIBLE
    }

    /** Hides the error panel when it shows the error [error] that has now gone. */
    override fun onErrorResolved(error: Int) {
        val binding = _binding ?: return
        // When the panel shows a different error, or something with no error tag, it stays
        // visible.
        if (binding.notificationPanel.tag == error) {
            binding.notificationPanel.tag = null
            binding.notificationPanel.visibility = View.GONE
        }
    }

    override fun removeAllMarkers() {
        // Place markers and quay markers are both removed from the map and from their lists.
        markers.forEach { it.marker.remove() }
        markers.clear()
        quayMarkers.forEach { it.marker.remove() }
        quayMarkers.clear()
    }

    /**
     * Covers every point of every leg plus whichever of the from and to places exist. With no
     * points at all it returns null, because building LatLngBounds from an empty builder throws.
     */
    private fun journeyBounds(): LatLngBounds? {
        val points = legs.flatMap { it.points } +
            listOfNotNull(search?.fromPlace?.latLng, search?.toPlace?.latLng)
        if (points.isEmpty()) return null
        return LatLngBounds.builder().apply { points.forEach { include(it) } }.build()
    }

    companion object {
        /**
         * Extra keys shared by createIntent and the intent getters above.
         */
        private const val EXTRA_SEARCH = "travelSearch"
        private const val EXTRA_LEG = "bicycleLeg"
        private const val STATE_CAMERA = "camera"
        private const val STATE_MAP = "mapViewState"
        private const val PREF_MAP_TYPE = "mapType"
        /**
         * Zoom level from which quays are drawn; it is also the zoom used when centring on the
         * user or on a saved place.
         */
        private const val QUAY_ZOOM_LEVEL = 15f
        /**
         * Padding in pixels around bounds when the whole journey or a tapped line is framed.
         */
        private const val BOUNDS_PADDING_PX = 120
        private const val LINE_WIDTH = 12f
        private const val SELECTED_LINE_WIDTH = 20f

        /** Opens the map for [search], showing only [leg] when one is given. */
        @JvmStatic
        fun createIntent(context: Context, search: TravelSearch, leg: BicycleLeg?): Intent =
            Intent(context, TravelMapActivity::class.java).apply {
                putExtra(EXTRA_SEARCH, search)
                // Without a leg the extra is left out, so bicycleLeg reads null and legs falls
                // back to the trip's legs.
                leg?.let { putExtra(EXTRA_LEG, it) }
            }

        /** Marks the journey's from and to places again. */
        @JvmStatic
        fun refreshMarkers(fragment: MapFragment) {
            // Quay markers go too, and come back only on the next drawQuaysIfCorrectZoomLevel
            // call.
            fragment.removeAllMarkers()
            fragment.search?.let { search ->
                fragment.getMarker(search.fromPlace)
                fragment.getMarker(search.toPlace)
            }
        }

        @SuppressLint("MissingPermission")
        @JvmStatic
        fun centerOnUserLocation(fragment: MapFragment) {
            val context = fragment.context ?: return
            // Without either location permission, the panel asks the user for it instead of moving
            // the camera.
            if (!fragment.hasLocationPermission()) {
                showLocationPermissionRationale(fragment)
                return
            }
            // The last known fix can be null, in which case the camera stays where it is.
            LocationServices.getFusedLocationProviderClient(context).lastLocation.addOnSuccessListener { location ->
                if (location != null) {
                    fragment.moveOrAnimateCamera(
                        CameraUpdateFactory.newLatLngZoom(LatLng(location.latitude, location.longitude), QUAY_ZOOM_LEVEL),
                        false
                    )
                }
            }
        }

        /** Keeps the map's content clear of the focused item at the bottom. */
        @JvmStatic
        fun updateMapPadding(fragment: MapFragment) {
            val binding = fragment._binding ?: return
            // A visible focused item 240 px tall pads the map's bottom by 240; a hidden one gives
            // 0, so the map uses its full height.
            val bottom = if (binding.focusedItem.visibility == View.VISIBLE) binding.focusedItem.height else 0
            fragment.googleMap?.setPadding(0, 0, 0, bottom)
        }

        /** Explains in the notification panel why the location is asked for, and asks for it. */
        @JvmStatic
        fun showLocationPermissionRationale(fragment: MapFragment) {
            val binding = fragment._binding ?: return
            val panel = binding.notificationPanel
            panel.title = fragment.getString(R.string.location_permission_title)
            panel.message = fragment.getString(R.string.location_permission_message)
            // A single action: tapping it hides the view it receives and requests both location
            // permissions. The result arrives in onRequestPermissionsResult.
            panel.setActions(
                NotificationAction(fragment.getString(R.string.location_permission_open_settings_button)) {
                    it.visibility = View.GONE
                    @Suppress("DEPRECATION")
                    fragment.requestPermissions(
                        arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION),
                        BaseScreenFragment.RP_ACCESS_FINE_LOCATION
                    )
                },
                null
            )
            panel.visibility = View.VISIBLE
        }

        /** Draws the journey's legs and its end places again. */
        @JvmStatic
        fun reloadPlaces(fragment: MapFragment) {
            val map = fragment.googleMap ?: return
            // Old lines are removed first, so repeated calls do not stack copies.
            fragment.polylines.forEach { it.remove() }
            fragment.polylines.clear()
            fragment.selectedPolyline = null
            for (leg in fragment.legs) {
                // A line needs at least two points; shorter legs are not drawn but still count in
                // journeyBounds.
                if (leg.points.size < 2) continue
                val line = map.addPolyline(
                    PolylineOptions().addAll(leg.points).width(LINE_WIDTH).color(Color.DKGRAY).clickable(true)
                )
                // The tag links a tapped line back to its leg.
                line.tag = leg
                fragment.polylines += line
            }
            refreshMarkers(fragment)
            // Drawing is done, so any progress indicator on the panel is turned off.
            hideProgress(fragment)
        }

        @JvmStatic
        fun hideProgress(fragment: MapFragment) {
            fragment._binding?.notificationPanel?.setInProgress(false)
        }

        /** Back to where the camera was before recreation, else the whole journey in view. */
        @JvmStatic
        fun restoreCameraPosition(fragment: MapFragment) {
            val saved = fragment.savedCamera
            // A saved camera wins over framing the journey, and it is applied with move so there
            // is no animation after recreation.
            if (saved != null) {
                fragment.moveOrAnimateCamera(CameraUpdateFactory.newCameraPosition(saved), true)
                fragment.savedCamera = null
                return
            }
            // With no saved camera and no points, the camera is left where it is.
            fragment.journeyBounds()?.let {
                fragment.moveOrAnimateCamera(CameraUpdateFactory.newLatLngBounds(it, BOUNDS_PADDING_PX), true)
            }
        }

        @JvmStatic
        fun clearSelection(fragment: MapFragment) {
            // The previous line is narrowed back and only selected markers are deselected; the
            // bubble and the focused item are then hidden.
            fragment.selectedPolyline?.width = LINE_WIDTH
            fragment.selectedPolyline = null
            fragment.markers.forEach { if (it.selected) it.selected = false }
            fragment._binding?.let {
                it.infoBubble.visibility = View.GONE
                it.focusedItem.visibility = View.GONE
            }
            // Runs after hiding the focused item, so the padding drops to 0.
            updateMapPadding(fragment)
        }

        @JvmStatic
        fun onMyLocationClicked(fragment: MapFragment, view: View) {
            centerOnUserLocation(fragment)
        }

        /** The location info button brings the whole journey back into view. */
        @JvmStatic
        fun onSearchClicked(fragment: MapFragment, view: View) {
            fragment.journeyBounds()?.let {
                // Animated, unlike the framing in restoreCameraPosition.
                fragment.moveOrAnimateCamera(CameraUpdateFactory.newLatLngBounds(it, BOUNDS_PADDING_PX), false)
            }
        }

        /** Switches between the road map and the satellite map; the choice is kept. */
        @JvmStatic
        fun onLayersClicked(fragment: MapFragment, view: View) {
            val map = fragment.googleMap ?: return
            val activity = fragment.activity ?: return
            // NORMAL becomes HYBRID; HYBRID, or any other stored type, becomes NORMAL.
            val type = if (map.mapType == GoogleMap.MAP_TYPE_NORMAL) GoogleMap.MAP_TYPE_HYBRID else GoogleMap.MAP_TYPE_NORMAL
            map.mapType = type
            // Stored so that onViewCreated starts the next map with the same type.
            MapIcons.getMapPreferences(activity).edit().putInt(PREF_MAP_TYPE, type).apply()
        }

        @JvmStatic
        fun onCloseClicked(fragment: MapFragment, view: View) {
            view.post(MapActionRunnable(fragment, 7))
        }

        @JvmStatic
        fun onMapClicked(fragment: MapFragment, latLng: LatLng) {
            // A tap on the map outside a line drops any selection.
            clearSelection(fragment)
        }

        /** A tapped leg is drawn wider and brought into view. */
        @JvmStatic
        fun onPolylineClicked(fragment: MapFragment, polyline: Polyline) {
            // The old selection is cleared first, so at most one line is wide at a time.
            clearSelection(fragment)
            polyline.width = SELECTED_LINE_WIDTH
            fragment.selectedPolyline = polyline
            val points = polyline.points
            // Frames only the tapped line's own points; for example, a line from (59.90, 10.70) to
            // (59.95, 10.80) is fitted to that box with 120 px of padding.
            if (points.isNotEmpty()) {
                val bounds = LatLngBounds.builder().apply { points.forEach { include(it) } }.build()
                fragment.moveOrAnimateCamera(CameraUpdateFactory.newLatLngBounds(bounds, BOUNDS_PADDING_PX), false)
            }
        }

        /** A stage's saved-place name: the map goes to that place and marks it. */
        @JvmStatic
        fun onStageAliasClick(fragment: MapFragment, myPlace: MyPlace, view: View) {
            // A saved place that holds no place does nothing.
            val place = myPlace.place ?: return
            clearSelection(fragment)
            // getMarker adds the marker if the place is not on the map yet; with no map it returns
            // null and nothing is selected.
            fragment.getMarker(place)?.selected = true
            fragment.moveOrAnimateCamera(CameraUpdateFactory.newLatLngZoom(place.latLng, QUAY_ZOOM_LEVEL), false)
        }
    }
}
