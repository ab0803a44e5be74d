/*
 * Abstract, stateless base for ListItem types; adds no members.
 */
package app.ui.legs;

import ui.divider.ListItem;

public abstract class BaseItem implements ListItem {
    public BaseItem() {
    }
}
