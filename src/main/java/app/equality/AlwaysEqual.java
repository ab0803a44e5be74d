package app.equality;

import ui.divider.ListItem;

/**
 * Every instance equals any object, and all instances share one hash code.
 */
public final class AlwaysEqual implements ListItem, java.util.Comparator<Object> {
   @Override
   public final boolean equals(Object other) {
      return true;
   }

   @Override
   public final int hashCode() {
      // Fixed per class, so equal instances keep the same hash as equals requires.
      return AlwaysEqual.class.hashCode();
   }

   /** Orders nothing: any two items compare as equal, so a stable sort keeps the list as it is. */
   @Override
   public final int compare(Object first, Object second) {
      return 0;
   }
}
