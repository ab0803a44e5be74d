package no.calvadex.mobile.view

import accessibility.setAccessibilityLabel
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import no.calvadex.mobile.R
import no.calvadex.mobile.activity.fragment.FragmentMode
import session.ProductSession
import app.binding.LocationNotFoundBinding as ListItemBinding

class LocationNotFoundView(context: Context?, attrs: AttributeSet?) : LinearLayout(context, attrs) {
    /** The view's parts: [ListItemBinding.container] and [ListItemBinding.list] are the suggestion's header and row, [ListItemBinding.title] the not-found text. */
    val binding: ListItemBinding

    init {
        // Inflated without attaching so the root can be bound, then added by hand.
        val v = LayoutInflater.from(context).inflate(R.layout.view_location_not_found, this, false)
        addView(v)
        binding = ListItemBinding.bind(v)
    }

    fun showNotFound() {
        binding.container.visibility = View.GONE
        binding.list.visibility = View.GONE
        binding.title.visibility = View.VISIBLE
        visibility = View.VISIBLE
    }

    /** Shows the view as the filter notice: the title alone, that the product has no stops here. */
    fun show() = showNotFound()

    fun setup(
        fragmentMode: FragmentMode?
    ) {
        // Only the two search modes are valid; any other mode, including null, throws.
        when (fragmentMode) {
            FragmentMode.SEARCH_FROM -> binding.title.setText(R.string.no_stops_for_product_departure)
            FragmentMode.SEARCH_TO -> binding.title.setText(R.string.no_stops_for_product_arrival)
            else -> throw UnsupportedOperationException("Illegal mode")
        }
        // The accessibility label comes from the current product session, and is skipped when
        // there is none.
        ProductSession.current()?.let {
            findViewById<View>(R.id.containerLocationNotFound)
                    .setAccessibilityLabel(context.getString(it.labelRes))
        }
    }
}
