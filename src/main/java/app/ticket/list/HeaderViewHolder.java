/*
 * A RecyclerView holder for the header row; it adds nothing beyond the view it wraps.
 */
package app.ticket.list;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView.ViewHolder;

public final class HeaderViewHolder extends ViewHolder {
    public HeaderViewHolder(View view) {
        super(view);
    }
}
