/*
 * View holder whose only behaviour is the touch listener its superclass installs.
 */
package app.ui.legs;

import android.view.View;

public final class EmptyViewHolder extends TouchBlockingViewHolder {
    public EmptyViewHolder(View view) {
        super(view);
    }
}
