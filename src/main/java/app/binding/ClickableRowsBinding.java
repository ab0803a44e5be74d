/*
 * Keeps two clickable rows, the root and one more, in public final fields that the constructor
 * sets once and that are never reassigned.
 */
package app.binding;

public final class ClickableRowsBinding implements viewbinding.ViewBinding {
    public final no.calvadex.mobile.view.module.ClickableRow root;
    public final no.calvadex.mobile.view.module.ClickableRow row;

    public ClickableRowsBinding(no.calvadex.mobile.view.module.ClickableRow clickableRow, no.calvadex.mobile.view.module.ClickableRow clickableRow2) {
        this.root = clickableRow;
        this.row = clickableRow2;
    }
}
