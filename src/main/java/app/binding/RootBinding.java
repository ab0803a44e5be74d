package app.binding;

import android.view.View;
import android.widget.TextView;

import viewbinding.ViewBinding;

/**
 * Wraps a single root view.
 */
public final class RootBinding implements ViewBinding {
   public final View root;

   public RootBinding(View root) {
      super();
      this.root = root;
   }

   // The text view is not kept.
   public RootBinding(View root, TextView textView) {
      this.root = root;
   }
}
