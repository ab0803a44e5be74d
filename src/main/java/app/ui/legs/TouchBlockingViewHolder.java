package app.ui.legs;

import android.view.View;

import app.ui.base.BaseViewHolder;

/**
 * Base holder whose views install a ParentTouchListener when the holder is created.
 */
public abstract class TouchBlockingViewHolder extends BaseViewHolder {
    public TouchBlockingViewHolder(View view) {
        super(view);
        view.setOnTouchListener(new ParentTouchListener());
    }
}
