package app.search.ui

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.binding.OfflineSnackbarController

/**
 * The views of a [PlaceSelectorView] that the place swap (ButtonClickHandler kind 0) reads and
 * animates: [fromView] and [fromClear] are the clickable from and to rows (their content
 * descriptions name the places), [fromCard] the barrier under the from row, whose height with the
 * from row's is how far the rows' texts and icons slide, and [arrowIcon] the swap button that
 * turns; the texts and icons are the selector's [binding] views.
 */
class PlaceSelectorController(
    private val binding: OfflineSnackbarController,
    val fromView: View,
    val fromClear: View,
    val fromCard: View,
    val arrowIcon: ImageView,
) {
    val fromPlaceText: TextView get() = binding.fromPlaceText
    val fromPlaceSubtext: TextView get() = binding.fromPlaceSubtext
    val fromTransportIcon: ImageView get() = binding.fromTransportIcon
    val fromPositionIcon: ImageView get() = binding.fromPositionIcon
    val toPlaceText: TextView get() = binding.toPlaceText
    val toPlaceSubtext: TextView get() = binding.toPlaceSubtext
    val firstIcon: ImageView get() = binding.firstIcon
    val toPositionIcon: ImageView get() = binding.toPositionIcon
}
