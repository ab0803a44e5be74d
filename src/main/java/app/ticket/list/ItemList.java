/*
 * An item model that wraps a list of items, keeping the very list passed in rather than a copy.
 */
package app.ticket.list;

import java.util.ArrayList;
import java.util.List;

public final class ItemList extends app.items.BaseItemModel {
    public final List items;

    public ItemList(ArrayList arrayList) {
        this.items = arrayList;
    }
}
