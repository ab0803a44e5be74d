/*
 * Holds a Compose header view and a button from one layout. The ConstraintLayout passed first to
 * the constructor is not kept in any field.
 */
package app.binding;

import android.widget.Button;

import androidx.compose.ui.platform.ComposeView;
import androidx.constraintlayout.widget.ConstraintLayout;

import viewbinding.ViewBinding;

public final class ComposeButtonBinding implements ViewBinding {
    public final Button button;
    public final ComposeView header;

    public ComposeButtonBinding(ConstraintLayout constraintLayout, ComposeView composeView, Button button) {
        this.header = composeView;
        this.button = button;
    }
}
