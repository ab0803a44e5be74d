/*
 * Shows a "from" row and a "to" row, each with a name, a locality and an icon, and reports taps on
 * either row and on the swap button through callbacks that callers can replace. The init block
 * inflates the layout, gathers its children into an OfflineSnackbarController and wires the
 * listeners. setFromPlace and setToPlace later write through that controller. Both setters store
 * the place and pass a fixed set of views to bindPlaceViews, which picks text and icon by the
 * place's type. The swap button only flips a flag and passes the current places on; the stored
 * places stay unchanged.
 */
package app.search.ui

import no.calvadex.mobile.R
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.Barrier
import androidx.constraintlayout.widget.ConstraintLayout
import app.binding.OfflineSnackbarController
import app.concurrency.IconLoader
import app.ui.holder.IconBuilderFactory
import com.google.android.gms.maps.model.LatLng
import no.calvadex.mobile.reise.model.entur.MyLocation
import no.calvadex.mobile.reise.model.entur.MyPlacePlace
import no.calvadex.mobile.reise.model.entur.Place
import no.calvadex.mobile.reise.model.entur.Poi
import no.calvadex.mobile.reise.model.entur.StopPlace
import no.calvadex.mobile.reise.ui.view.NullableTextView
import L2.ViewExtensions

/**
 * View showing the "from" and "to" places, with a click callback for each place and a button for
 * swapping them.
 */
class PlaceSelectorView
    @JvmOverloads
    constructor(
        context: Context,
        attrs: AttributeSet? = null,
    ) : ConstraintLayout(context, attrs) {
        // Starts false and flips on every swap-button tap, so an even number of taps brings it
        // back to false.
        private var isSwapped = false

        // The setter is renamed on the JVM because a plain setter would have the signature
        // setFromPlace(Place?), which clashes with the method below. Assigning this property
        // directly updates no view.
        var fromPlace: Place? = null
            @JvmName("assignFromPlace") set
        // Renamed for the same reason as fromPlace; assign through setToPlace when the to row
        // should refresh.
        var toPlace: Place? = null
            @JvmName("assignToPlace") set

        // Receives fromPlace and toPlace as currently stored; the view does not exchange them
        // itself. The default ignores taps until a caller sets it.
        var switchCallback: (Place?, Place?) -> Unit = { _, _ -> }
        var fromClickCallback: () -> Unit = {}
        var toClickCallback: () -> Unit = {}

        /** Whether the places were swapped ([isSwapped]), as the swap animation reads and resets it. */
        var swapped: Boolean
            get() = isSwapped
            set(value) {
                isSwapped = value
            }

        /** The click callbacks under the names the row listeners call them by. */
        val onFromClick: () -> Unit get() = fromClickCallback
        val onToClick: () -> Unit get() = toClickCallback
        val onPlacesSwapped: (Place?, Place?) -> Unit get() = switchCallback

        // Holds every child view that the setters write to. It is assigned once in init, so it is
        // ready before any setter or the lazy controller runs.
        val binding: OfflineSnackbarController

        init {
            // Inflates with this view as parent, so the children are attached here and requireView
            // can find them.
            LayoutInflater.from(context).inflate(R.layout.view_place_selector, this)

            // Looks up a child of the inflated layout, failing when the layout lacks it
            fun requireView(id: Int): View =
                ViewExtensions.findChildViewById(this, id)
                    ?: throw NullPointerException("Missing required view with ID: " + resources.getResourceName(id))

            val backgroundView = requireView(2131362100)
            val firstIcon = requireView(2131362178) as ImageView
            // This lookup and the other unassigned ones fail early when the view is missing; the
            // view itself is not kept.
            requireView(2131362198) as TextView
            requireView(2131362199) as Barrier
            val clickableLayoutFrom = requireView(2131362200)
            val fromPlaceMeasureSubtext = requireView(2131362202) as NullableTextView
            val fromPlaceMeasureText = requireView(2131362203) as TextView
            val fromPlaceSubtext = requireView(2131362204) as NullableTextView
            val fromPlaceText = requireView(2131362205) as TextView
            val fromPositionIcon = requireView(2131362206) as ImageView
            val fromTransportIcon = requireView(2131362211) as ImageView
            val switchFromToButton = requireView(2131362843) as ImageView
            requireView(2131362909) as TextView
            requireView(2131362910) as Barrier
            val clickableLayoutTo = requireView(2131362911)
            val toPlaceMeasureSubtext = requireView(2131362913) as NullableTextView
            val toPlaceMeasureText = requireView(2131362914) as TextView
            val toPlaceSubtext = requireView(2131362915) as NullableTextView
            val toPlaceText = requireView(2131362916) as TextView
            val toPositionIcon = requireView(2131362917) as ImageView

            binding =
                OfflineSnackbarController(
                    backgroundView,
                    firstIcon,
                    clickableLayoutFrom,
                    fromPlaceMeasureSubtext,
                    fromPlaceMeasureText,
                    fromPlaceSubtext,
                    fromPlaceText,
                    fromPositionIcon,
                    fromTransportIcon,
                    switchFromToButton,
                    clickableLayoutTo,
                    toPlaceMeasureSubtext,
                    toPlaceMeasureText,
                    toPlaceSubtext,
                    toPlaceText,
                    toPositionIcon,
                )

            // Lets children draw outside the padding area.
            clipToPadding = false
            setBackgroundResource(2131099691)
            // The elevation is set to the default spacing value that ViewExtensions gives for this
            // view.
            elevation = ViewExtensions.getDefaultSpacing(this)

            // The flag flips before the callback runs, so the callback already sees the new
            // swapped value.
            switchFromToButton.setOnClickListener {
                isSwapped = !isSwapped
                switchCallback.invoke(fromPlace, toPlace)
            }
            clickableLayoutFrom.setOnClickListener {
                fromClickCallback.invoke()
            }
            clickableLayoutTo.setOnClickListener {
                toClickCallback.invoke()
            }

            // Sample places appear only in the layout editor preview; at run time init sets no
            // place.
            if (isInEditMode) {
                setFromPlace(MyLocation(name = "Min posisjon"))
                setToPlace(
                    Poi(
                        "",
                        "",
                        "Statens Vegvesen Billingstad Trafikkstasjon",
                        "Asker",
                        LatLng(0.0, 0.0),
                    ),
                )
            }
        }

        /** The selector's views as the swap animation moves them (see [PlaceSelectorController]). */
        val controller: PlaceSelectorController by lazy {
            // Lazy, so it is built on first use, after init has assigned binding. The IDs are the
            // ones init fetched for the from row, the to row, the first barrier and the swap
            // button.
            PlaceSelectorController(
                binding,
                findViewById(2131362200),
                findViewById(2131362911),
                findViewById(2131362199),
                findViewById(2131362843),
            )
        }

        // Stores the place, then fills the to row's text, subtext and position icon. The measure
        // views and icon passed here are the from-side measure views and firstIcon.
        fun setToPlace(place: Place?) {
            toPlace = place
            bindPlaceViews(
                toPlace,
                binding.toPlaceText,
                binding.toPlaceSubtext,
                binding.fromPlaceMeasureText,
                binding.fromPlaceMeasureSubtext,
                binding.firstIcon,
                binding.toPositionIcon,
            )
        }

        // Fills the given views from one place. For example, a StopPlace gets a bitmap built from
        // its icon plus its secondary, third and fourth icons. Any other place that is not a
        // location passes its icon with zeros for the other three.
        fun bindPlaceViews(
            place: Place?,
            placeText: TextView,
            placeSubText: NullableTextView,
            measureText: TextView,
            measureSubText: NullableTextView,
            icon: ImageView,
            positionIcon: ImageView,
        ) {
            // A null place shows the empty_text string in both name views.
            placeText.text = place?.name ?: context.getString(R.string.empty_text)
            measureText.text = place?.name ?: context.getString(R.string.empty_text)
            placeSubText.setNullableText(place?.locality)
            // A null locality leaves this TextView empty, because TextView treats null text as
            // empty.
            measureSubText.text = place?.locality

            // MyLocation must be matched before the else branch, which would otherwise build a
            // bitmap for it.
            when (place) {
                is MyLocation -> {
                    // Resource 0 clears the image; here the visible position icon marks the
                    // current location.
                    icon.setImageResource(0)
                    icon.scaleType = ImageView.ScaleType.FIT_CENTER
                    positionIcon.visibility = View.VISIBLE
                }

                null -> {
                    icon.setImageResource(0)
                    icon.scaleType = ImageView.ScaleType.FIT_CENTER
                    positionIcon.visibility = View.GONE
                }
                else -> {
                    // This is null unless the place is a StopPlace, so only stops supply the extra
                    // icons.
                    val icons = (place as? StopPlace)
                    icon.setImageBitmap(
                        IconLoader.createBitmap(
                            IconBuilderFactory(2, context).apply {
                                (builder as IconBuilderFactory).setIconResources(
                                    place.icon,
                                    icons?.secondaryIcon ?: 0,
                                    icons?.thirdIcon ?: 0,
                                    icons?.fourthIcon ?: 0,
                                )
                            },
                        ),
                    )
                    // MyPlacePlace icons are drawn unscaled and centred; all other icons are
                    // scaled to fit.
                    icon.scaleType =
                        when (place) {
                            is MyPlacePlace -> ImageView.ScaleType.CENTER
                            else -> ImageView.ScaleType.FIT_CENTER
                        }
                    positionIcon.visibility = View.GONE
                }
            }
        }

        // Mirrors setToPlace: fills the from row and its position icon, plus the to-side measure
        // views and fromTransportIcon.
        fun setFromPlace(place: Place?) {
            fromPlace = place
            bindPlaceViews(
                place,
                binding.fromPlaceText,
                binding.fromPlaceSubtext,
                binding.toPlaceMeasureText,
                binding.toPlaceMeasureSubtext,
                binding.fromTransportIcon,
                binding.fromPositionIcon,
            )
        }
    }
