package app.ticket.list;

import android.view.View;

public final class HeaderViewHolder extends ViewHolder {
    public HeaderViewHolder(View view) {
        super(view);
    }
}
