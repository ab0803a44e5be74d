/*
 * A ConstraintLayout that builds itself in its constructor by inflating the transport leg layout
 * and then the step layout. It keeps a binding to the step views.
 */
package app.leg

import android.view.LayoutInflater

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity

import app.binding.PlaceItemBinding
import binding.TransportLegBinding

import no.calvadex.mobile.R
import no.calvadex.mobile.reise.model.entur.Leg
import no.calvadex.mobile.reise.model.entur.TransportLeg

class TransportLegView(context: FragmentActivity) : ConstraintLayout(context, null, 0) {
    private val binding: PlaceItemBinding
    var leg: Leg? = null
        private set

    init {
        LayoutInflater.from(context).inflate(R.layout.transport_leg, this)
        // verifies that all required views of the leg layout are present
        TransportLegBinding.bind(this)
        // The step layout is attached before bindStep runs, so its views already exist under this
        // view when they are bound.
        LayoutInflater.from(context).inflate(R.layout.step, this)
        binding = PlaceItemBinding.bindStep(this)
    }

    fun setStage(leg: TransportLeg) {
    }
}
