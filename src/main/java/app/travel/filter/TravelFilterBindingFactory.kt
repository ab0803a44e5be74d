/*
 * Builds a FilterBinding from an inflated filter layout by finding each child view by its resource
 * ID. Every ID is resolved through requireView in a fixed order; nineteen of the results are kept
 * and passed positionally to the FilterBinding constructor, and the rest are looked up only so
 * that their absence fails the binding. Because the object is itself a (View) -> FilterBinding
 * function, it can be passed wherever such a binder is expected.
 */
package app.travel.filter

import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.TextView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import app.binding.FilterBinding
import app.binding.ImageTextBinding
import androidx.viewbinding.ViewBindings
import no.calvadex.mobile.reise.travel.common.filter.TransportModeCheckableView
import no.calvadex.mobile.view.module.ElementButton

/**
 * Helper class that finds views and attaches them to a binding class instance.
 * Throws [NullPointerException] naming the first required view that is missing.
 * @return [FilterBinding] instance
 */
object TravelFilterBindingFactory : (View) -> FilterBinding {
    /** This factory, as the binder the filter dialog's binding delegate takes. */
    val binder: (View) -> FilterBinding
        get() = this

    override fun invoke(view: View): FilterBinding {
        val placeA = requireView<ElementButton>(view, 2131361928)
        // The found view is handed to ImageTextBinding.bindView, so what is kept is that nested
        // binding rather than the view itself.
        val bindingFromStopPlace = ImageTextBinding.bindView(requireView<View>(view, 2131361943))
        val durationLabel = requireView<TextView>(view, 2131362159)
        val durationSeekBar = requireView<SeekBar>(view, 2131362160)
        // The result is discarded; this lookup exists only so a missing view throws here, as do
        // the other unassigned lookups below.
        requireView<TextView>(view, 2131362161)
        requireView<TextView>(view, 2131362162)
        val infoLabel = requireView<TextView>(view, 2131362515)
        val previewDefaultBtn = requireView<Button>(view, 2131362687)
        requireView<View>(view, 2131362759)
        requireView<CoordinatorLayout>(view, 2131362783)
        val modeAirportBus = requireView<TransportModeCheckableView>(view, 2131362926)
        val modeAirportTrain = requireView<TransportModeCheckableView>(view, 2131362927)
        val modeBoat = requireView<TransportModeCheckableView>(view, 2131362930)
        val modeBus = requireView<TransportModeCheckableView>(view, 2131362931)
        val modeMetro = requireView<TransportModeCheckableView>(view, 2131362938)
        val modeTrain = requireView<TransportModeCheckableView>(view, 2131362940)
        val modeTram = requireView<TransportModeCheckableView>(view, 2131362941)
        val modesTitle = requireView<TextView>(view, 2131362964)
        requireView<TextView>(view, 2131363096)
        val reluctanceLabel = requireView<TextView>(view, 2131363097)
        requireView<TextView>(view, 2131363098)
        val reluctanceSeekBar = requireView<SeekBar>(view, 2131363099)
        val walkSpeedLabel = requireView<TextView>(view, 2131363100)
        requireView<TextView>(view, 2131363101)
        val walkSpeedSeekBar = requireView<SeekBar>(view, 2131363102)
        val placeB = requireView<ElementButton>(view, 2131363103)
        // The layout root must be a LinearLayout
        view as LinearLayout
        // Arguments are positional, so this order must match FilterBinding's constructor; swapping
        // two views of the same type would still compile but bind them to the wrong fields.
        return FilterBinding(
            placeA, bindingFromStopPlace, durationLabel, durationSeekBar, infoLabel,
            previewDefaultBtn, modeAirportBus, modeAirportTrain, modeBoat, modeBus,
            modeMetro, modeTrain, modeTram, modesTitle, reluctanceLabel,
            reluctanceSeekBar, walkSpeedLabel, walkSpeedSeekBar, placeB
        )
    }

    /**
     * With T reified, as T? is a checked cast: a view of the wrong type throws ClassCastException,
     * while an absent view gives null and the NullPointerException below. getResourceName puts the
     * ID's resource name into the message.
     */
    private inline fun <reified T : View> requireView(root: View, id: Int): T =
        ViewBindings.findChildViewById<View>(root, id) as T?
            ?: throw NullPointerException("Missing required view with ID: ".plus(root.resources.getResourceName(id)))
}
