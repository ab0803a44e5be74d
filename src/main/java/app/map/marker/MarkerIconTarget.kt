/*
 * Base for marker icon holders: assigning selected stores the value and then calls the subclass's
 * updateIcon to redraw. Two holders are equal when they wrap the same marker.
 */
package app.map.marker

import android.content.Context
import androidx.fragment.app.FragmentActivity
import com.google.android.gms.maps.model.Marker

abstract class MarkerIconTarget(context: FragmentActivity, val marker: Marker) {
    val context: Context = context

    var selected: Boolean = false
        set(value) {
            // The value is stored first so that updateIcon reads the new value; assigning an
            // unchanged value still redraws.
            field = value
            this.updateIcon()
        }

    abstract fun updateIcon()

    override fun equals(other: Any?): Boolean {
        return other is MarkerIconTarget && other.marker == marker
    }

    override fun hashCode(): Int {
        var result = context.hashCode()
        result = 31 * result + marker.hashCode()
        return result
    }
}
