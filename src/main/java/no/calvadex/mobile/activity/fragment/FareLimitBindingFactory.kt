/*
 * Maps an inflated fare limit layout to a SeekBarBinding by looking up its required child views
 * one after another and stopping at the first one that is missing.
 */
package no.calvadex.mobile.activity.fragment

import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.SeekBar
import android.widget.TextView
import androidx.viewbinding.ViewBindings
import app.binding.SeekBarBinding
import no.calvadex.mobile.R

/**
 * Binds the fare limit password screen's views; throws if a required child view is missing.
 */
class FareLimitBindingFactory private constructor() : (View) -> SeekBarBinding {
    override fun invoke(view: View): SeekBarBinding {
        // id is reassigned before each lookup, so on failure it still names the view that was not
        // found.
        var id: Int =
            R.id.container_desc_row
        val containerDescRow: LinearLayout? = ViewBindings.findChildViewById(view, id)

        if (containerDescRow != null) {
            id = R.id.container_progress
            val containerProgress: FrameLayout? = ViewBindings.findChildViewById(view, id)

            if (containerProgress != null) {
                id = R.id.seekBar_products
                val seekBarProducts: SeekBar? = ViewBindings.findChildViewById(view, id)

                if (seekBarProducts != null) {
                    id = R.id.tv_sweeping_text
                    val tvSweepingText: TextView? = ViewBindings.findChildViewById(view, id)

                    if (tvSweepingText != null) {
                        // The root itself must be a ScrollView; otherwise this cast throws
                        // ClassCastException instead of the missing-view error.
                        view as ScrollView
                        return SeekBarBinding(
                            containerDescRow,
                            seekBarProducts,
                            tvSweepingText,
                        )
                    }
                }
            }
        }

        // For example, if tv_sweeping_text is absent, id still holds R.id.tv_sweeping_text and the
        // message carries that resource's full name.
        val name: String = view.resources.getResourceName(id)

        throw NullPointerException("Missing required view with ID: " + name)
    }

    companion object {
        @JvmField
        val BINDER: FareLimitBindingFactory = FareLimitBindingFactory()
    }
}
