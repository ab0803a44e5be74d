/*
 * Pairs a text label with its bitmap icon, both fixed at construction.
 */
package app.media;

import android.graphics.Bitmap;

public final class LabeledBitmap {
   public final String label;
   public final Bitmap icon;

   public LabeledBitmap(String label, Bitmap icon) {
      super();
      this.label = label;
      this.icon = icon;
   }
}
