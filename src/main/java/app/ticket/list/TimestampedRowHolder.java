package app.ticket.list;

import androidx.recyclerview.widget.ListAdapter;

public abstract class TimestampedRowHolder extends ListAdapter {
    // Time at which this instance was created.
    public long createdAt;

    public TimestampedRowHolder(app.infopage.InfoPageComposables infoPageComposables) {
        super(new ItemDiffCallback(1));
        this.createdAt = System.currentTimeMillis();
    }
}
