package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import no.calvadex.mobile.reise.ui.view.NullableTextView;

import viewbinding.ViewBinding;

/**
 * The views of the place selector (layout view_place_selector): the from and to rows, each with
 * its place text and locality subtext, the hidden measure copies of the other row's texts, and
 * the row icons. The selector looks its views up itself and hands them over in the constructor's
 * order; the background, the two clickable row layouts and the swap button it keeps itself.
 */
public final class OfflineSnackbarController implements ViewBinding {
    public final ImageView firstIcon;
    /** The from row's clickable layout, which opens the place search for the from place. */
    public final View fromSearchButton;
    /** The to row's clickable layout, which opens the place search for the to place. */
    public final View toSearchButton;
    public final NullableTextView fromPlaceMeasureSubtext;
    public final TextView fromPlaceMeasureText;
    public final NullableTextView fromPlaceSubtext;
    public final TextView fromPlaceText;
    public final ImageView fromPositionIcon;
    public final ImageView fromTransportIcon;
    public final NullableTextView toPlaceMeasureSubtext;
    public final TextView toPlaceMeasureText;
    public final NullableTextView toPlaceSubtext;
    public final TextView toPlaceText;
    public final ImageView toPositionIcon;

    public OfflineSnackbarController(View backgroundView, ImageView firstIcon, View clickableLayoutFrom,
            NullableTextView fromPlaceMeasureSubtext, TextView fromPlaceMeasureText, NullableTextView fromPlaceSubtext,
            TextView fromPlaceText, ImageView fromPositionIcon, ImageView fromTransportIcon, ImageView switchFromToButton,
            View clickableLayoutTo, NullableTextView toPlaceMeasureSubtext, TextView toPlaceMeasureText,
            NullableTextView toPlaceSubtext, TextView toPlaceText, ImageView toPositionIcon) {
        this.firstIcon = firstIcon;
        this.fromSearchButton = clickableLayoutFrom;
        this.toSearchButton = clickableLayoutTo;
        this.fromPlaceMeasureSubtext = fromPlaceMeasureSubtext;
        this.fromPlaceMeasureText = fromPlaceMeasureText;
        this.fromPlaceSubtext = fromPlaceSubtext;
        this.fromPlaceText = fromPlaceText;
        this.fromPositionIcon = fromPositionIcon;
        this.fromTransportIcon = fromTransportIcon;
        this.toPlaceMeasureSubtext = toPlaceMeasureSubtext;
        this.toPlaceMeasureText = toPlaceMeasureText;
        this.toPlaceSubtext = toPlaceSubtext;
        this.toPlaceText = toPlaceText;
        this.toPositionIcon = toPositionIcon;
    }
}
