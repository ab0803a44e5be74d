/*
 * Wraps one RecyclerView, set at construction and read through the final list field.
 */
package app.binding;

import androidx.recyclerview.widget.RecyclerView;

import viewbinding.ViewBinding;

public final class RecyclerBinding implements ViewBinding {
    public final RecyclerView list;

    public RecyclerBinding(RecyclerView recyclerView) {
        this.list = recyclerView;
    }
}
