/*
 * Holds a ProgressBar under the field name divider, a RecyclerView list and a TextView message,
 * set once by the constructor in that order.
 */
package app.binding;

import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import viewbinding.ViewBinding;

public final class ProgressListBinding implements ViewBinding {
    public final ProgressBar divider;
    public final RecyclerView list;
    public final TextView message;

    public ProgressListBinding(ProgressBar progressBar, RecyclerView recyclerView, TextView textView) {
        this.divider = progressBar;
        this.list = recyclerView;
        this.message = textView;
    }
}
