package app.equality;

import ui.divider.ListItem;

/**
 * Every instance equals any object, and all instances share one hash code.
 */
public final class AlwaysEqual implements ListItem {
   @Override
   public final boolean equals(Object other) {
      return true;
   }

   @Override
   public final int hashCode() {
      // Fixed per class, so equal instances keep the same hash as equals requires.
      return AlwaysEqual.class.hashCode();
   }
}
