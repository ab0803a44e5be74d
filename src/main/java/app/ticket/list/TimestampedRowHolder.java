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

    /**
     * The time the rows are shown at ({@link #createdAt}) under the name the purchase lists stamp it
     * by: each list update sets it anew, before its rows are submitted.
     */
    public long getUpdatedAt() {
        return createdAt;
    }

    public void setUpdatedAt(long millis) {
        createdAt = millis;
    }

    /** The same as {@link #getUpdatedAt}, under the name the purchase list stamps it by. */
    public long getLastUpdateTime() {
        return createdAt;
    }

    public void setLastUpdateTime(long millis) {
        createdAt = millis;
    }

    private final Differ differ = new Differ();

    /** Takes the purchases for the list, as the purchase lists hand them over. */
    public Differ getDiffer() {
        return differ;
    }

    /** Hands a new list of purchases to the adapter. */
    public final class Differ {
        /** Shows {@code list} once diffed against the shown one; {@code commitCallback} runs after. */
        @SuppressWarnings("unchecked")
        public void submitList(java.util.List<?> list, Runnable commitCallback) {
            TimestampedRowHolder.this.submitList(list, commitCallback);
        }
    }
}
