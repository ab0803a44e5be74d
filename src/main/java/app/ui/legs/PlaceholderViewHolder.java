/*
 * Adds nothing to TouchBlockingViewHolder; its item view gets the same ParentTouchListener.
 */
package app.ui.legs;

import android.view.View;

public final class PlaceholderViewHolder extends TouchBlockingViewHolder {
    public PlaceholderViewHolder(View view) {
        super(view);
    }
}
