package app.delegates;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import delegates.AdapterDelegate;

/**
 * A row delegate that works on the row's item rather than its position: the manager's position
 * calls are turned into calls with {@code items.get(position)}. Written in Java so that subclasses
 * may take the items and payloads as read-only lists of nullable or non-null elements.
 */
public abstract class ItemDelegate extends AdapterDelegate {

    /** Whether {@code item}, one of {@code items}, is a row this delegate shows. */
    public abstract boolean isForViewType(Object item, List<Object> items);

    /** Shows {@code item} in {@code holder}; {@code payloads} is empty for a full bind. */
    public abstract void onBindViewHolder(Object item, RecyclerView.ViewHolder holder, List<Object> payloads);

    @Override
    public boolean isForViewType(int position, List<Object> items) {
        return isForViewType(items.get(position), items);
    }

    @Override
    public void onBindViewHolder(List<Object> items, int position, RecyclerView.ViewHolder holder,
            List<Object> payloads) {
        onBindViewHolder(items.get(position), holder, payloads);
    }
}
