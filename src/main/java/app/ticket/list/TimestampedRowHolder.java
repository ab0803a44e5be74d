package app.ticket.list;

import androidx.recyclerview.widget.ListAdapter;

import app.ticket2.TicketDetails;

public abstract class TimestampedRowHolder extends ListAdapter {
    // Time at which this instance was created.
    public long createdAt;

    public TimestampedRowHolder(listeners.InfoPageComposables infoPageComposables) {
        super(new ItemDiffCallback(1));
        this.createdAt = System.currentTimeMillis();
    }

    /** The purchase at {@code position}, for the list's click handler as well. */
    @Override
    public TicketDetails getItem(int position) {
        return (TicketDetails) super.getItem(position);
    }

    /** The same as {@link #getItem}, under the name the ticket list reads its rows by. */
    public TicketDetails getItemAt(int position) {
        return getItem(position);
    }

    /** The time the rows are shown at: the list's creation time, so all rows agree. */
    public long getNow() {
        return createdAt;
    }

    /** The same as {@link #getNow}, under the name the ticket list reads it by. */
    public long getNowMillis() {
        return createdAt;
    }
}
