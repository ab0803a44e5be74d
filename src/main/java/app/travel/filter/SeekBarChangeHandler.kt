/*
 * Routes seek bar progress changes to the filter fragment, picking the action by the tag given at
 * construction. Tag 0 stores the walk reluctance in shared preferences and refreshes its label,
 * tag 1 only refreshes the walk speed label, and any other tag writes the duration label. Touch
 * start and stop are ignored, so every change is handled whether it came from the user or from
 * code.
 */
package app.travel.filter

import android.content.Context
import android.widget.SeekBar
import no.calvadex.mobile.R

/**
 * Class that separates SeekBar.OnSeekBarChangeListener logic from TravelFilterFragment.
 * The tag selects which seek bar of the fragment this listener serves.
 */
class SeekBarChangeHandler(
    @JvmField val travelFilterFragment: TravelFilterFragment,
    @JvmField val tag: Int
) : SeekBar.OnSeekBarChangeListener {

    override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
        when (tag) {
            0 -> {
                travelFilterFragment.run {
                    // apply() saves asynchronously, so the label below updates without waiting for
                    // the preference write.
                    requireContext()
                        .getSharedPreferences("walkPreferences", Context.MODE_PRIVATE)
                        .edit()
                        .putInt("walkReluctance", progress)
                        .apply()
                    updateReluctanceLabel(progress)
                }
            }
            1 -> {
                travelFilterFragment.run {
                    updateWalkSpeedLabel(progress)
                }
            }
            else -> {
                travelFilterFragment.run {
                    // The progress value is formatted straight into the duration string resource,
                    // which must take one integer argument.
                    binding.durationLabel.text = getString(R.string.duration_label, progress)
                }
            }
        }
    }

    override fun onStartTrackingTouch(seekBar: SeekBar) {}

    override fun onStopTrackingTouch(seekBar: SeekBar) {}
}
