package no.calvadex.mobile.reise.model.entur

import android.app.Activity
import android.content.Context
import android.os.Parcelable
import android.view.View
import androidx.annotation.MenuRes
import androidx.appcompat.widget.PopupMenu
import com.google.android.gms.maps.model.LatLng
import no.calvadex.mobile.R
import no.calvadex.mobile.db.AppDatabase
import no.calvadex.mobile.reise.util.listener.menus.OnPlaceMenuClickListener
import no.calvadex.mobile.restful.TraceId
import app.place.menu.PlaceMenuClickListener

/**
 * Data model for places.
 */
abstract class Place : Parcelable {

    abstract val id: String
    abstract val type: PlaceType
    abstract val name: String
    abstract fun getTypeName(context: Context): String
    abstract val locality: String
    abstract val county: String
    abstract val latLng: LatLng
    abstract val icon: Int
    abstract val whiteIcon: Int

    /**
     * Menu resource inflated by the popup menu
     */
    @Transient
    @MenuRes
    open val menuRes = R.menu.menu_default_place

    private fun getOnMenuItemClickListener(context: Context, traceId: TraceId): PopupMenu.OnMenuItemClickListener =
        PlaceMenuClickListener(this, context, traceId)

    /**
     * Returns true if the two other objects represent the same place, and false if they don't.
     *
     * Will only compare id, name, latLng, type and icon.
     */
    override fun equals(other: Any?): Boolean {
        // Locality, county and whiteIcon are ignored, so places differing only in those count as
        // equal; hashCode must use the same fields.
        return if (other is Place) (
                other.id == id &&
                other.name == name &&
                other.latLng == latLng &&
                other.type == type &&
                other.icon == icon
            ) else false
    }

    /**
     * Return an on item menu clicked listener with the sending activity.
     * @param inactiveMenuItems menu items that should be inactive
     */
    fun getMenuClickListener(
        context: Activity,
        traceId: TraceId,
        vararg inactiveMenuItems: Int
    ): OnPlaceMenuClickListener {
        return OnPlaceMenuClickListener(this, context, traceId, *inactiveMenuItems)
    }

    /**
     * Get the menu of the item.
     */
    open fun getPopMenu(
        context: Context,
        view: View,
        traceId: TraceId
    ): PopupMenu {
        return PopupMenu(context, view).apply {
            setOnMenuItemClickListener(getOnMenuItemClickListener(context, traceId))
            // The listener is set before inflating, and menuRes is open so subclasses can supply
            // their own menu.
            menuInflater.inflate(menuRes, menu)
        }
    }

    /**
     * Handle click of current place.
     */
    abstract fun onClick(activity: Activity, db: AppDatabase)

    /**
     * Uses the same five fields as equals so equal places hash alike; overflow just wraps, which
     * is fine for a hash.
     */
    override fun hashCode(): Int =
        (((id.hashCode() * 31 + name.hashCode()) * 31 + latLng.hashCode()) * 31 + type.hashCode()) * 31 + icon

    override fun toString() = "${this::class.java}(id='$id', name='$name', county='$county', type=$type)"

    /**
     * Each value's number is stored separately from its ordinal, so reordering constants keeps the
     * numbers but changes ordinals.
     */
    enum class PlaceType(val value: Int) {
        STOPPLACE(0),
        AREA(1),
        POI(2),
        STREET(3),
        MY_LOCATION(4),
        ADDRESS(5),
        QUAY(6),
        OTHER(7)
    }
}
