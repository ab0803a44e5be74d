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

   /**
    * Binds a layout whose root holds one view (the code view's scroll view and its image): that
    * view becomes {@link #root}. A root without it throws, as the other bindings do.
    */
   public static RootBinding bind(View view) {
      View child = view instanceof android.view.ViewGroup ? ((android.view.ViewGroup) view).getChildAt(0) : null;
      if (child == null) {
         throw new NullPointerException("Missing required view under the binding's root");
      }
      return new RootBinding(child);
   }

   /** The root view, under the name the favourites list reads the row's separator badge by. */
   public View getBadgeView() {
      return root;
   }

   // The text view is not kept.
   public RootBinding(View root, TextView textView) {
      this.root = root;
   }
}
