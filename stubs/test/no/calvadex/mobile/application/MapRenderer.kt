/*
 * Shadows for the maps library that keep markers, lines, camera and map type in Robolectric shadow
 * fields and draw nothing. Camera updates made by the shadowed factory each carry a function from
 * the old camera position to the new one, which moveCamera applies.
 */
package no.calvadex.mobile.application

import android.graphics.Bitmap
import android.os.Bundle
import android.os.Handler
import android.os.IInterface
import android.os.Looper
import com.google.android.gms.dynamic.IObjectWrapper
import com.google.android.gms.dynamic.ObjectWrapper
import com.google.android.gms.internal.maps.zzah
import com.google.android.gms.internal.maps.zzap
import com.google.android.gms.maps.CameraUpdate
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.UiSettings
import com.google.android.gms.maps.internal.IGoogleMapDelegate
import com.google.android.gms.maps.internal.IUiSettingsDelegate
import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.gms.maps.model.Polyline
import com.google.android.gms.maps.model.PolylineOptions
import java.lang.reflect.Proxy
import java.util.WeakHashMap
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowViewGroup

/**
 * The map renderer (Play services' maps module, a program on the device that can't be had here) as
 * a plain stand-in for the start: a MapView hands its ready callback a map that keeps what the app
 * places on it (markers and lines) and where its camera looks, and draws nothing. The console's
 * `list` names what is placed ([placed]). Registered in robolectric.properties.
 */
object MapRenderer {
    /** The map of each map view, made at its first getMapAsync. */
    private val maps = WeakHashMap<MapView, GoogleMap>()

    /** Where each camera update moves the camera from the one before. */
    private val updates = WeakHashMap<CameraUpdate, (CameraPosition) -> CameraPosition>()

    fun mapOf(view: MapView): GoogleMap = maps.getOrPut(view) { GoogleMap(inert(IGoogleMapDelegate::class.java)) }

    /** What the app has placed on [view]'s map, a line each, as the console lists them. */
    fun placed(view: MapView): List<String> {
        val map = maps[view]?.let { Shadow.extract<ShadowGoogleMap>(it) } ?: return emptyList()
        return map.markers.map { Shadow.extract<ShadowMarker>(it) }.filter { it.shown }.map {
            "map marker \"${it.name.orEmpty()}\" at ${format(it.at)}"
        } + map.lines.map { Shadow.extract<ShadowPolyline>(it).path }.filter { it.isNotEmpty() }.map {
            "map line of ${it.size} points, ${format(it.first())} to ${format(it.last())}"
        }
    }

    private fun format(point: LatLng) = String.format(java.util.Locale.ROOT, "%.4f,%.4f", point.latitude, point.longitude)

    internal fun cameraUpdate(move: (CameraPosition) -> CameraPosition): CameraUpdate {
        // CameraUpdate's constructor is the library's own; the renderer reads what it wraps.
        val constructor = CameraUpdate::class.java.getDeclaredConstructor(IObjectWrapper::class.java).apply { isAccessible = true }
        return constructor.newInstance(ObjectWrapper.wrap(move)).also { updates[it] = move }
    }

    internal fun moved(camera: CameraPosition, update: CameraUpdate) = updates[update]?.invoke(camera) ?: camera

    /**
     * A renderer-side object that answers nothing of its own: the shadows below carry the map's
     * state. Its comparisons are by identity, as the library's equals and hashCode ask it.
     */
    internal fun <T> inert(type: Class<T>): T = type.cast(Proxy.newProxyInstance(type.classLoader, arrayOf(type)) { proxy, method, args ->
        when (method.returnType) {
            Boolean::class.javaPrimitiveType -> args?.singleOrNull().let { it is IInterface && it === proxy } || (method.name == "equals" && args?.singleOrNull() === proxy)
            Int::class.javaPrimitiveType -> System.identityHashCode(proxy)
            Float::class.javaPrimitiveType -> 0f
            String::class.java -> "stand-in-" + System.identityHashCode(proxy)
            else -> null
        }
    })
}

@Implements(MapView::class)
class ShadowMapView : ShadowViewGroup() {
    @RealObject
    lateinit var view: MapView

    @Implementation
    fun getMapAsync(callback: OnMapReadyCallback) {
        Handler(Looper.getMainLooper()).post { callback.onMapReady(MapRenderer.mapOf(view)) }
    }

    // The map's lifecycle has nothing to load or draw here.
    @Implementation fun onCreate(state: Bundle?) {}
    @Implementation fun onStart() {}
    @Implementation fun onResume() {}
    @Implementation fun onPause() {}
    @Implementation fun onStop() {}
    @Implementation fun onDestroy() {}
    @Implementation fun onLowMemory() {}
    @Implementation fun onSaveInstanceState(state: Bundle) {}
}

@Implements(GoogleMap::class)
class ShadowGoogleMap {
    @RealObject
    lateinit var map: GoogleMap
    val markers = ArrayList<Marker>()
    val lines = ArrayList<Polyline>()
    var camera = CameraPosition(LatLng(0.0, 0.0), 2f, 0f, 0f)
    private var type = GoogleMap.MAP_TYPE_NORMAL
    var onMapClick: GoogleMap.OnMapClickListener? = null
    var onPolylineClick: GoogleMap.OnPolylineClickListener? = null
    var onMarkerClick: GoogleMap.OnMarkerClickListener? = null

    @Implementation
    fun addMarker(options: MarkerOptions): Marker =
        Marker(MapRenderer.inert(zzah::class.java)).also { Shadow.extract<ShadowMarker>(it).place(options, this); markers += it }

    @Implementation
    fun addPolyline(options: PolylineOptions): Polyline =
        Polyline(MapRenderer.inert(zzap::class.java)).also { Shadow.extract<ShadowPolyline>(it).place(options, this); lines += it }

    @Implementation fun getCameraPosition(): CameraPosition = camera
    @Implementation fun moveCamera(update: CameraUpdate) { camera = MapRenderer.moved(camera, update) }
    @Implementation fun animateCamera(update: CameraUpdate) = moveCamera(update)
    /**
     * The callback's onFinish runs at once, inside this call, whereas the library calls it only
     * after the animation ends.
     */
    @Implementation fun animateCamera(update: CameraUpdate, callback: GoogleMap.CancelableCallback?) { moveCamera(update); callback?.onFinish() }
    /**
     * The duration is ignored here, unlike the library, which animates over millis.
     */
    @Implementation fun animateCamera(update: CameraUpdate, millis: Int, callback: GoogleMap.CancelableCallback?) = animateCamera(update, callback)
    @Implementation fun getMapType(): Int = type
    @Implementation fun setMapType(type: Int) { this.type = type }
    @Implementation fun setOnMapClickListener(listener: GoogleMap.OnMapClickListener?) { onMapClick = listener }
    @Implementation fun setOnPolylineClickListener(listener: GoogleMap.OnPolylineClickListener?) { onPolylineClick = listener }
    @Implementation fun setOnMarkerClickListener(listener: GoogleMap.OnMarkerClickListener?) { onMarkerClick = listener }
    @Implementation fun clear() { markers.clear(); lines.clear() }

    /**
     * The settings' delegate is inert, so setters change nothing and getters give false, unlike
     * the library, whose UiSettings keep what is set.
     */
    @Implementation
    fun getUiSettings(): UiSettings = UiSettings::class.java.getDeclaredConstructor(IUiSettingsDelegate::class.java)
        .apply { isAccessible = true }.newInstance(MapRenderer.inert(IUiSettingsDelegate::class.java))
}

@Implements(Marker::class)
class ShadowMarker {
    private var map: ShadowGoogleMap? = null
    @RealObject
    lateinit var marker: Marker
    var at = LatLng(0.0, 0.0)
    var name: String? = null
    var shown = true
    private var label: Any? = null

    fun place(options: MarkerOptions, map: ShadowGoogleMap) {
        this.map = map
        options.position?.let { at = it }
        name = options.title
        shown = options.isVisible
    }

    @Implementation fun getPosition(): LatLng = at
    @Implementation fun setPosition(position: LatLng) { at = position }
    @Implementation fun getTitle(): String? = name
    @Implementation fun setTitle(title: String?) { name = title }
    @Implementation fun getTag(): Any? = label
    @Implementation fun setTag(tag: Any?) { label = tag }
    @Implementation fun isVisible(): Boolean = shown
    @Implementation fun setVisible(visible: Boolean) { shown = visible }
    /**
     * The icon is dropped here, while the library's marker shows the new icon.
     */
    @Implementation fun setIcon(icon: BitmapDescriptor?) {}
    @Implementation fun remove() { map?.markers?.remove(marker) }
}

@Implements(Polyline::class)
class ShadowPolyline {
    private var map: ShadowGoogleMap? = null
    @RealObject
    lateinit var line: Polyline
    var path: List<LatLng> = emptyList()
    private var thickness = 10f
    private var paint = 0
    private var label: Any? = null

    fun place(options: PolylineOptions, map: ShadowGoogleMap) {
        this.map = map
        path = ArrayList(options.points)
        thickness = options.width
        paint = options.color
    }

    @Implementation fun getPoints(): List<LatLng> = path
    @Implementation fun setPoints(points: List<LatLng>) { path = ArrayList(points) }
    @Implementation fun getWidth(): Float = thickness
    @Implementation fun setWidth(width: Float) { thickness = width }
    @Implementation fun getColor(): Int = paint
    @Implementation fun setColor(color: Int) { paint = color }
    @Implementation fun getTag(): Any? = label
    @Implementation fun setTag(tag: Any?) { label = tag }
    @Implementation fun remove() { map?.lines?.remove(line) }
}

/** Camera updates as the stand-in's map applies them: to a point, a zoom, or a region's middle. */
@Implements(CameraUpdateFactory::class)
class ShadowCameraUpdateFactory {
    companion object {
        @JvmStatic @Implementation
        fun newCameraPosition(position: CameraPosition): CameraUpdate = MapRenderer.cameraUpdate { position }

        @JvmStatic @Implementation
        fun newLatLng(target: LatLng): CameraUpdate = MapRenderer.cameraUpdate { CameraPosition(target, it.zoom, it.tilt, it.bearing) }

        @JvmStatic @Implementation
        fun newLatLngZoom(target: LatLng, zoom: Float): CameraUpdate = MapRenderer.cameraUpdate { CameraPosition(target, zoom, it.tilt, it.bearing) }

        /**
         * Only the centre moves here: the zoom stays and padding is ignored, while the library
         * picks the zoom that fits the bounds inside the padding.
         */
        @JvmStatic @Implementation
        fun newLatLngBounds(bounds: LatLngBounds, padding: Int): CameraUpdate =
            MapRenderer.cameraUpdate { CameraPosition(bounds.center, it.zoom, it.tilt, it.bearing) }

        @JvmStatic @Implementation
        fun zoomTo(zoom: Float): CameraUpdate = MapRenderer.cameraUpdate { CameraPosition(it.target, zoom, it.tilt, it.bearing) }
    }
}

/** Marker icons: the app's pictures are kept, as the renderer would take them. */
@Implements(BitmapDescriptorFactory::class)
class ShadowBitmapDescriptorFactory {
    companion object {
        /**
         * These factory methods work without the maps module being initialized, whereas the
         * library's throw until it is.
         */
        @JvmStatic @Implementation
        fun fromBitmap(bitmap: Bitmap): BitmapDescriptor = BitmapDescriptor(ObjectWrapper.wrap(bitmap))

        @JvmStatic @Implementation
        fun fromResource(resource: Int): BitmapDescriptor = BitmapDescriptor(ObjectWrapper.wrap(resource))

        @JvmStatic @Implementation
        fun defaultMarker(): BitmapDescriptor = BitmapDescriptor(ObjectWrapper.wrap(0f))

        @JvmStatic @Implementation
        fun defaultMarker(hue: Float): BitmapDescriptor = BitmapDescriptor(ObjectWrapper.wrap(hue))
    }
}
