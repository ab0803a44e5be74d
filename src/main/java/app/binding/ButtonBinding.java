package app.binding;

import android.widget.Button;

import viewbinding.ViewBinding;

/**
 * Holds one action button.
 */
public final class ButtonBinding implements ViewBinding {
    public final Button action;

    /**
     * Only the first button is kept; the second argument is ignored.
     */
    public ButtonBinding(Button button, Button button2) {
        this.action = button;
    }

    public ButtonBinding(Button button) {
        this.action = button;
    }

    /**
     * Binds a layout whose root is the button itself; a root of another type throws
     * ClassCastException.
     */
    public static ButtonBinding bind(android.view.View view) {
        if (view == null) {
            throw new NullPointerException("rootView");
        }
        return new ButtonBinding((Button) view);
    }

    /** The button, under the name the trace-button row reads it by. */
    public Button getButton() {
        return action;
    }
}
