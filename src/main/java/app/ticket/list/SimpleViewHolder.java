package app.ticket.list;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView.ViewHolder;

/**
 * A holder for a row whose views need no lookups after binding (a header with its own
 * listeners).
 */
public final class SimpleViewHolder extends ViewHolder {
    public SimpleViewHolder(View view) {
        super(view);
    }
}
