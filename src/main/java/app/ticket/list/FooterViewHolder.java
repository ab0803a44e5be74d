package app.ticket.list;

import android.view.View;

public final class FooterViewHolder extends ViewHolder {
    public FooterViewHolder(View view) {
        super(view);
    }
}
