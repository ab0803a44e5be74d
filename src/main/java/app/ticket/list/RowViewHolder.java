package app.ticket.list;

import android.view.View;

import app.recycler.BaseViewHolder;

public final class RowViewHolder extends BaseViewHolder {
    public final View itemView;

    public RowViewHolder(View view) {
        super(view);
        this.itemView = view;
    }
}
