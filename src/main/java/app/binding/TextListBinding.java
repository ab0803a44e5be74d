/*
 * Holds a title TextView and a RecyclerView list, taken in that order and kept in final fields.
 */
package app.binding;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import viewbinding.ViewBinding;

public final class TextListBinding implements ViewBinding {
    public final RecyclerView list;
    public final TextView title;

    public TextListBinding(TextView textView, RecyclerView recyclerView) {
        this.title = textView;
        this.list = recyclerView;
    }
}
