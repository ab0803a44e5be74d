package labels

import android.content.Context
import no.calvadex.mobile.R
import no.calvadex.mobile.reise.model.entur.Place
import no.calvadex.mobile.reise.util.adapter.PlaceAdapter.PlacesType

/** The analytics labels of a place picked on the search screen. */
object PurchaseActionHandler {
    /**
     * The label logged when [place] is picked from a list of [type]: a recent place or a search
     * result, followed by the kind of place it is (when the row has a place).
     */
    @JvmStatic
    fun getLabel(place: Place?, context: Context, type: PlacesType): String {
        val list = when (type) {
            PlacesType.RECENT -> context.getString(R.string.LABEL_RECENT)
            PlacesType.SEARCH -> context.getString(R.string.LABEL_SEARCH_RESULT)
        }
        return if (place == null) list else "$list ${place.getTypeName(context)}"
    }
}
