/*
 * Installs a new ParentTouchListener on each item view at construction, so every subclass gets
 * one.
 */
package app.ui.legs;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView.ViewHolder;

public abstract class TouchBlockingViewHolder extends ViewHolder {
    public TouchBlockingViewHolder(View view) {
        super(view);
        view.setOnTouchListener(new ParentTouchListener());
    }
}
