/*
 * Holds two ImageViews, a RecyclerView and an EditText under the field names icon, tabs, divider
 * and error. The names don't follow the widget types, so match fields to views by the
 * constructor's order.
 */
package app.binding;

import android.widget.EditText;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import viewbinding.ViewBinding;

public final class SearchBarBinding implements ViewBinding {
    public final RecyclerView divider;
    public final EditText error;
    public final ImageView icon;
    public final ImageView tabs;

    public SearchBarBinding(ImageView imageView, ImageView imageView2, RecyclerView recyclerView, EditText editText) {
        this.icon = imageView;
        this.tabs = imageView2;
        this.divider = recyclerView;
        this.error = editText;
    }
}
