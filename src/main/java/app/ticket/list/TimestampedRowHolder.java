package app.ticket.list;

import app.recycler.RecyclerBase;

public abstract class TimestampedRowHolder extends RecyclerBase {
    // Time at which this instance was created.
    public long createdAt;

    public TimestampedRowHolder(app.infopage.InfoPageComposables infoPageComposables) {
        super(new ItemDiffCallback(1));
        this.createdAt = System.currentTimeMillis();
    }
}
