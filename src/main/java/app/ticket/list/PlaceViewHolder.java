package app.ticket.list;

import android.view.View;

import app.recycler.BaseViewHolder;

public final class PlaceViewHolder extends BaseViewHolder {
    public PlaceViewHolder(View view) {
        super(view);
    }
}
