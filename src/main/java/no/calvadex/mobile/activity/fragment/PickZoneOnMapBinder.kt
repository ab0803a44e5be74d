package no.calvadex.mobile.activity.fragment

import android.view.View
import android.widget.FrameLayout
import binding.PickZoneOnMapFragmentBinding
import kotlin.jvm.internal.FunctionReferenceImpl

internal object PickZoneOnMapBinder :
    FunctionReferenceImpl(1, PickZoneOnMapFragmentBinding::class.java, "bind", "bind(Landroid/view/View;)Lno/calvadex/mobile/databinding/PickZoneOnMapFragmentBinding;", 0),
    Function1<View, PickZoneOnMapFragmentBinding> {

    override fun invoke(p1: View): PickZoneOnMapFragmentBinding {
        // Root must be a FrameLayout; there are no child lookups, so a wrong root type is the only
        // failure.
        val layout = p1 as FrameLayout
        return PickZoneOnMapFragmentBinding(layout)
    }
}
