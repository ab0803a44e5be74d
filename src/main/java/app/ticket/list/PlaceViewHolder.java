/*
 * A RecyclerView holder for a place row; it adds nothing beyond the view it wraps.
 */
package app.ticket.list;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView.ViewHolder;

public final class PlaceViewHolder extends ViewHolder {
    public PlaceViewHolder(View view) {
        super(view);
    }
}
