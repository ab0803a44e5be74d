/*
 * Pairs a text label with a view group; both are stored exactly as given and never change
 * afterwards.
 */
package app.ticket.list;

import android.view.View;
import android.view.ViewGroup;

public final class LabelledView {
    public final String label;
    public final View view;

    public LabelledView(String str, ViewGroup viewGroup) {
        this.label = str;
        this.view = viewGroup;
    }
}
