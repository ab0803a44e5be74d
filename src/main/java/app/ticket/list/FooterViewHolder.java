/*
 * A RecyclerView holder for the footer row; it adds nothing beyond the view it wraps.
 */
package app.ticket.list;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView.ViewHolder;

public final class FooterViewHolder extends ViewHolder {
    public FooterViewHolder(View view) {
        super(view);
    }
}
