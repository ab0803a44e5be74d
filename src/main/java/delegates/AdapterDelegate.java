package delegates;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * One kind of row of a list adapter that hands its rows to delegates: it says which rows are its
 * own, makes their view holders and binds them. Written in Java so that its subclasses may take
 * the items and payloads as read-only or as mutable lists.
 */
public abstract class AdapterDelegate {

    /** Whether the row at {@code position} of {@code items} is one this delegate shows. */
    public abstract boolean isForViewType(int position, List<Object> items);

    /** A new view holder for one of this delegate's rows, to be added to {@code parent}. */
    public abstract RecyclerView.ViewHolder onCreateViewHolder(RecyclerView parent);

    /**
     * Shows the row at {@code position} of {@code items} in {@code holder}; {@code payloads} holds
     * the partial changes to apply, empty for a full bind.
     */
    public abstract void onBindViewHolder(List<Object> items, int position, RecyclerView.ViewHolder holder,
            List<Object> payloads);
}
