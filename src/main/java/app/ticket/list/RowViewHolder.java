/*
 * A RecyclerView holder that keeps its own final reference to the row view and returns it through
 * getView.
 */
package app.ticket.list;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView.ViewHolder;

public final class RowViewHolder extends ViewHolder {
    public final View itemView;

    public RowViewHolder(View view) {
        super(view);
        // This field shadows ViewHolder's own public itemView field, and both point to the same
        // view.
        this.itemView = view;
    }

    /** The row's view. */
    public View getView() {
        return itemView;
    }
}
